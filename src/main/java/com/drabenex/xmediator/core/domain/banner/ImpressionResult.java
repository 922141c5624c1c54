/*
 * Outcome of an impression check: either the shared Success instance or an Error carrying a
 * numeric code and a message. Both Error cases are shared instances, each with its own fixed code
 * and text. One covers an ad view that was obstructed, the other a view not shown for the full
 * impression time.
 */
package com.drabenex.xmediator.core.domain.banner;

import internal.DefaultConstructorMarker;

public abstract class ImpressionResult {

    private ImpressionResult() {
    }

    public ImpressionResult(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Success extends ImpressionResult {

        public static final Success INSTANCE;

        private Success() {
        }

        static {
            INSTANCE = new Success();
        }
    }

    /**
     * Code and message are fixed per subclass at construction and read back only through the
     * getters.
     */
    public abstract static class Error extends ImpressionResult {
        private final String message;
        private final int code;

        public final String getMessage() {
            return this.message;
        }

        public final int getCode() {
            return this.code;
        }

        private Error(final int code, final String message) {
            this.message = message;
            this.code = code;
        }

        /**
         * Public constructor through which the nested errors set their code and message; the
         * marker is ignored.
         */
        public Error(final int code, final String message, DefaultConstructorMarker marker) {
            this(code, message);
        }

        public static final class Obstructed extends Error {

            public static final Obstructed INSTANCE;

            private Obstructed() {
                super(120001, "Banner ad view was obstructed.", (DefaultConstructorMarker)null);
            }

            static {
                Obstructed instance = new Obstructed();
                INSTANCE = instance;
            }
        }

        public static final class NotEnoughViewingTime extends Error {

            public static final NotEnoughViewingTime INSTANCE;

            private NotEnoughViewingTime() {
                super(120000, "Banner ad view not shown for the whole impression time.", (DefaultConstructorMarker)null);
            }

            static {
                NotEnoughViewingTime instance = new NotEnoughViewingTime();
                INSTANCE = instance;
            }
        }
    }
}
