/*
 * Fixed banner dimensions for three formats, each a single shared instance: Phone at 320 by 50,
 * Tablet at 728 by 90 and Mrec at 300 by 250. Companion.from converts the public Banner.Size
 * choice into the matching instance here by comparing against the three Banner.Size singletons in
 * turn.
 */
package com.drabenex.xmediator.core.domain.banner;

import com.drabenex.xmediator.core.api.Banner;

import kotlin.NoWhenBranchMatchedException;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;

public abstract class BannerSize {

    /**
     * Shared entry point for from, reached as BannerSize.Companion.
     */
    public static final BannerSize.Companion Companion = new BannerSize.Companion((DefaultConstructorMarker)null);

    private final int width;
    private final int height;

    private BannerSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Public constructor used by the nested formats; the marker argument is ignored.
     */
    public BannerSize(final int width, final int height, DefaultConstructorMarker marker) {
        this(width, height);
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public static final class Phone extends BannerSize {

        public static final Phone INSTANCE;

        private Phone() {
            super(320, 50, null);
        }

        static {
            INSTANCE = new Phone();
        }
    }

    public static final class Tablet extends BannerSize {

        public static final Tablet INSTANCE;

        private Tablet() {
            super(728, 90, null);
        }

        static {
            INSTANCE = new Tablet();
        }
    }

    public static final class Mrec extends BannerSize {

        public static final Mrec INSTANCE;

        private Mrec() {
            super(300, 250, null);
        }

        static {
            INSTANCE = new Mrec();
        }
    }

    public static final class Companion {
        /**
         * Example: passing Banner.Size.Tablet.INSTANCE fails the Phone check, matches the second
         * branch and returns the 728 by 90 Tablet.
         */
        public final BannerSize from(final Banner.Size bannerSize) {
            Intrinsics.checkNotNullParameter(bannerSize, "bannerSize");
            if (Intrinsics.areEqual(bannerSize, Banner.Size.Phone.INSTANCE)) {
                return BannerSize.Phone.INSTANCE;
            } else if (Intrinsics.areEqual(bannerSize, Banner.Size.Tablet.INSTANCE)) {
                return BannerSize.Tablet.INSTANCE;
            } else if (Intrinsics.areEqual(bannerSize, Banner.Size.Mrec.INSTANCE)) {
                return BannerSize.Mrec.INSTANCE;
            } else {
                // Any value equal to none of the three Banner.Size singletons ends here with
                // NoWhenBranchMatchedException instead of a default size.
                throw new NoWhenBranchMatchedException();
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
