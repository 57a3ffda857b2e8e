package com.open.tplibrary.factory;

import android.os.Bundle;

import com.open.tplibrary.presenter.Presenter;

/**
 * Makes the presenter that a view's {@link RequiresPresenter} names, and creates it.
 */
public final class PresenterHelper {
    private PresenterHelper() {
    }

    /**
     * Returns a new, created presenter for the view's class, or null when the class carries no
     * {@link RequiresPresenter}.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Presenter> P create(Object view, Bundle savedState) {
        RequiresPresenter annotation = view.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            P presenter = (P) annotation.value().newInstance();
            presenter.create(savedState);
            return presenter;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + annotation.value(), e);
        }
    }
}
