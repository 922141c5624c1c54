/*
 * Lazily builds the compression log line, so the two body lengths are read only when the logger
 * evaluates it.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.RequestBody;

final class CompressionLogMessage extends Lambda<String> implements Function0<String> {
    final RequestBody body;
    final RequestBody compressedBody;

    @Override
    public final String invoke() {
        try {
            long before = this.body.contentLength();
            // A CompressedRequestBody always reports -1, so the logged "after" value is -1 for it.
            // The "before" value is also -1 when the original length is unknown.
            long after = this.compressedBody.contentLength();
            return "Request compressed: before " + before + " -> after " + after;
        } catch (IOException e) {
            // contentLength() declares IOException; it is passed on unchecked
            throw new RuntimeException(e);
        }
    }

    CompressionLogMessage(RequestBody body, RequestBody compressedBody) {
        // An arity of 0 matches Function0.
        super(0);
        this.body = body;
        this.compressedBody = compressedBody;
    }
}
