package com.open.parentmanager.utils;

import okhttp3.RequestBody;

/**
 * The app's name for tplibrary's upload body, which reports the bytes written while it is sent.
 */
public class UploadFileRequestBody extends com.open.tplibrary.utils.UploadFileRequestBody {

    public UploadFileRequestBody(RequestBody body, ProgressListener listener) {
        super(body, listener);
    }
}
