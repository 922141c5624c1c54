package com.weldedor.android.xmediator.unityproxy.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

public final class BannerUtilsKt {
    private static final String loggerCategory = Category.constructor_impl("BANNER-UNITY");

    /**
     * This make sure that the view passed by parameter, is the last child of its
     * parent view group, meaning that it will be drawn on top.
     */
    public static void ensureIsOnTop(@NonNull View view) {
        // A view with no parent, or whose parent is not a ViewGroup, is left untouched.
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup == null) {
            return;
        }
        // The last child draws on top, so the view is moved and the message logged only when it is
        // not already last.
        if (viewGroup.indexOfChild(view) != viewGroup.getChildCount() - 1) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(BannerUtilsKt.getBannerUnity(Category.Companion),
                    EnsureIsOnTopLogMessage.INSTANCE);
            view.bringToFront();
        }
    }

    /**
     * The companion argument is ignored; every call returns the one category built at class load.
     */
    public static String getBannerUnity(@NonNull Category.Companion companion) {
        return loggerCategory;
    }
}
