/*
 * Wraps a request body so that it is gzip-compressed as it is written, while keeping the wrapped
 * body's content type.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import okio.Sink;

public final class CompressedRequestBody extends RequestBody {
    final RequestBody body;

    CompressedRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public long contentLength() {
        // The compressed size is known only after writing, so the length is reported as unknown
        // and no fixed Content-Length can be declared.
        return -1L;
    }

    @Override
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        BufferedSink gzip = Okio.buffer((Sink) (new GzipSink(sink)));
        this.body.writeTo(gzip);
        // Closing writes the gzip trailer and flushes it, and it also closes the underlying sink.
        gzip.close();
    }
}
