/*
 * Describes how a banner refreshes itself: either never, through the single shared Never instance,
 * or after a given number of milliseconds held by a Milliseconds value.
 */
package com.drabenex.xmediator.core.domain.banner;

import internal.DefaultConstructorMarker;

public abstract class AutorefreshTime {

    private AutorefreshTime() {
    }

    public AutorefreshTime(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Never extends AutorefreshTime {

        public static final Never INSTANCE;

        private Never() {
        }

        static {
            INSTANCE = new Never();
        }
    }

    public static final class Milliseconds extends AutorefreshTime {

        private final long milliseconds;

        public Milliseconds(final long milliseconds) {
            // There is no range check, so zero or negative values are stored as given.
            this.milliseconds = milliseconds;
        }

        public final long getValue() {
            return this.milliseconds;
        }
    }
}
