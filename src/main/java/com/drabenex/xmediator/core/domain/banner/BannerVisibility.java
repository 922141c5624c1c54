/*
 * Three possible results of a banner visibility check, each a single shared instance. Visible
 * means enough area is on screen and uncovered. Hidden means the banner or its ad view is not
 * displayed. Obstructed means too little is on screen or a later view covers too much.
 */
package com.drabenex.xmediator.core.domain.banner;

import internal.DefaultConstructorMarker;

public abstract class BannerVisibility {

    private BannerVisibility() {
    }

    public BannerVisibility(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Visible extends BannerVisibility {

        public static final Visible INSTANCE;

        private Visible() {
        }

        static {
            INSTANCE = new Visible();
        }
    }

    public static final class Hidden extends BannerVisibility {

        public static final Hidden INSTANCE;

        private Hidden() {
        }

        static {
            INSTANCE = new Hidden();
        }
    }

    public static final class Obstructed extends BannerVisibility {

        public static final Obstructed INSTANCE;

        private Obstructed() {
        }

        static {
            INSTANCE = new Obstructed();
        }
    }
}
