package com.open.tplibrary.factory;

import com.open.tplibrary.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the presenter class of an Activity or Fragment; the base classes create it through
 * {@link PresenterHelper#create(Object, android.os.Bundle)}.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
