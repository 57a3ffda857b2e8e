package com.open.tpcommon.factory.bean.wrong;

/**
 * Request params of one wrong question's detail: {"identification": 12}.
 */
public class WrongDetailRequest {
    private int identification;

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }
}
