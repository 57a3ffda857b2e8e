package com.open.tplibrary.base;

import com.open.tplibrary.factory.bean.base.OpenResponse;

/**
 * A response whose code is not 200; its message is the server's.
 */
public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(OpenResponse response) {
        super(response == null ? null : response.getMessage());
        this.code = response == null ? 0 : response.getCode();
    }

    public int getCode() {
        return code;
    }
}
