package com.open.tplibrary.factory.bean;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The envelope that every JSON call posts (serialised with Gson, nulls left out):
 * <pre>
 * {"params": P, "sign": "..."}
 * </pre>
 * "params" is the call's own request bean (or a {@link com.open.tplibrary.factory.bean.base.PagerAble}
 * / {@link TwoFrontPagerAble} for paged lists, whose own "param" holds the filter bean).
 * "sign" is only present after {@link #setSign()}: the lowercase hex MD5 of the JSON of "params"
 * ("null" when params is null), as Gson writes it.
 */
public class BaseRequest<P> {
    private P params;
    private String sign;

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        this.params = params;
    }

    /** Signs the current params (see the class comment). */
    public void setSign() {
        String json = new Gson().toJson(params);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(json.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            sign = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSign() {
        return sign;
    }
}
