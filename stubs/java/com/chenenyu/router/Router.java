// Stand-in for the chenenyu Router library: no registry serves it; starts the Activity registered under a route name.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Router {
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    private Router() {
    }

    /** Loads a table's routes; a name already registered is replaced by the later table. */
    public static synchronized void addRouteTable(RouteTable table) {
        table.handle(ROUTES);
    }

    public static Builder build(String name) {
        return new Builder(name);
    }

    static synchronized Class<?> find(String name) {
        return ROUTES.get(name);
    }

    public static final class Builder {
        private final String name;
        private Bundle extras;

        Builder(String name) {
            this.name = name;
        }

        public Builder with(Bundle bundle) {
            this.extras = bundle;
            return this;
        }

        /** Starts the Activity registered under the name; an unknown name is logged and ignored. */
        public void go(Context context) {
            Class<?> target = find(name);
            if (target == null) {
                Log.w("Router", "No route registered for " + name);
                return;
            }
            Intent intent = new Intent(context, target);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
