package com.open.tplibrary.base;

/**
 * Caching choices of a restartable request (see MPresenter#restartableFirst with a CacheType).
 */
public interface CacheAble {
    enum CacheType {
        /** The last successful answer, kept on the device, is handed on before the network's. */
        Before
    }
}
