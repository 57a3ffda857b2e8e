// Stand-in for the QQ open SDK: a share and sign-in service, not rebuilt. Sharing answers as when QQ is
// not installed; a login answers as the QQ account signed in on this phone (its openid and an access token).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ screen is ever started, so no result of one comes back to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", "app " + appId + " cannot share to QQ"));
    }

    /** The signed-in account has the same openid for this app at every login and a new access token each time. */
    public int login(Activity activity, String scope, IUiListener listener) {
        Map<String, Object> account = new HashMap<>();
        account.put("openid", UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", "").toUpperCase());
        account.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        listener.onComplete(new JSONObject(account));
        return 0;
    }

    public void logout(Context context) {
    }
}
