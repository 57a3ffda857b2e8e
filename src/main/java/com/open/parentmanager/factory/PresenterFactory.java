package com.open.parentmanager.factory;

import com.open.tplibrary.presenter.Presenter;

/**
 * Interface for PresenterFactories.
 *
 * @param <P> The {@link Presenter} class this factory is able to provide an instance of.
 */
public interface PresenterFactory<P extends Presenter> {

    /**
     * Builds the presenter instance supplied to the view.
     */
    P createPresenter();

}
