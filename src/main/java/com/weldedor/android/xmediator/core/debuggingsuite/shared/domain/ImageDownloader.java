package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import android.graphics.Bitmap;

import l7.f_2;

public interface ImageDownloader {
    /**
     * Each call takes the image URL; the bitmap arrives through the returned stream.
     */
    f_2<Bitmap> getImage(String url);
}
