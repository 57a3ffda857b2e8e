/*
 * Holds one long id, set once by the constructor; there is no setter, so the value stays fixed
 * afterwards.
 */
package com.open.tpcommon.factory.bean;

/**
 * Request params holding one id: {"identification": 12}.
 */
public class IdentificationOnly {
    private long identification;

    public long getIdentification() {
        return identification;
    }

    public IdentificationOnly(long identification) {
        this.identification = identification;
    }
}
