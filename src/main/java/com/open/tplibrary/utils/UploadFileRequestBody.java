/*
 * Wraps another RequestBody, taking its type and length from it. writeTo routes the bytes through
 * a counting sink that calls the listener after every write.
 */
package com.open.tplibrary.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports the bytes written while it is sent.
 */
public class UploadFileRequestBody extends RequestBody {
    public interface ProgressListener {
        /** bytesWritten of contentLength are sent; done on the last call. */
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody body;
    private final ProgressListener listener;

    public UploadFileRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing starts. If the wrapped body reports -1
        // (unknown), done is never true.
        final long length = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    // For example, 10000 bytes sent in writes of 8192 and 1808 give the calls
                    // (8192, 10000, false) and then (10000, 10000, true).
                    listener.onProgress(written, length, written == length);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // The flush pushes the buffered tail through the counting sink, so the final progress call
        // happens before writeTo returns.
        buffered.flush();
    }
}
