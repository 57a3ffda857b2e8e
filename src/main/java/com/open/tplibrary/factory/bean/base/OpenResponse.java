package com.open.tplibrary.factory.bean.base;

import com.google.gson.Gson;

/**
 * The envelope of every JSON answer: {"code": 200, "message": "...", "data": T}.
 * Success is code == 200; other codes carry a human message.
 */
public class OpenResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Reads data as the given bean; used on responses read back untyped (from the cache), whose
     * data is a JSON tree.
     */
    public <B> B parseBean(Class<B> clazz) {
        if (data == null) {
            return null;
        }
        if (clazz.isInstance(data)) {
            return clazz.cast(data);
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(data), clazz);
    }

    @Override
    public String toString() {
        return "OpenResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
