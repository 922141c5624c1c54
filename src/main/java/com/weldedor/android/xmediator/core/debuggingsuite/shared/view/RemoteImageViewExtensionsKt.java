/*
 * Builds a network logo address from a name and passes it to the image view, so callers only
 * supply the network name.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteImageViewExtensionsKt {
    public static final void setNetworkImageUrlByName(final RemoteImageView $this$setNetworkImageUrlByName, final String name) {
        Intrinsics.checkNotNullParameter($this$setNetworkImageUrlByName, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        // The name is inserted as is through %s, so a name like "foo" ends the address with
        // networks/foo.png, with no escaping or case change.
        final String url = String.format("https://debugging-suite-assets.example/networks/%s.png", Arrays.copyOf(new Object[]{name}, 1));
        Intrinsics.checkNotNullExpressionValue(url, "format(this, *args)");
        $this$setNetworkImageUrlByName.setImageUrl(url);
    }
}
