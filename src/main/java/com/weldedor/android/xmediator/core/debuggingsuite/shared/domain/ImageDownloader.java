/*
 * Loads an image for a URL and delivers the Bitmap through a flow.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import android.graphics.Bitmap;

import kotlinx.coroutines.flow.Flow;

public interface ImageDownloader {
    Flow<Bitmap> getImage(String url);
}
