package com.open.tplibrary.presenter;

import android.os.Bundle;

/**
 * Base presenter: created once by its Activity/Fragment (see factory.PresenterHelper), it is
 * given the view while the view is resumed (takeView) and loses it when paused (dropView).
 *
 * @param <View> the Activity or Fragment this presenter drives
 */
public class Presenter<View> {
    private View view;

    /** Called once, right after the presenter is made. */
    protected void onCreate(Bundle savedState) {
    }

    /** Called once, when the view is finally destroyed. */
    protected void onDestroy() {
    }

    /** Called when the view is attached. */
    protected void onTakeView(View view) {
    }

    /** Called before the view is detached. */
    protected void onDropView() {
    }

    /** The attached view, or null while none is attached. */
    public View getView() {
        return view;
    }

    public void create(Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        onDestroy();
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        onDropView();
        this.view = null;
    }
}
