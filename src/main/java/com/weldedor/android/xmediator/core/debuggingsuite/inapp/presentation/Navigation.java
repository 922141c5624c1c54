/*
 * Closed set of navigation events; the private constructor limits subclasses to nested ones, with
 * the singleton Exit as the only one.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

public abstract class Navigation {

    private Navigation() {

    }

    public static final class Exit extends Navigation {

        public static final Exit INSTANCE = new Exit();

        private Exit() {
            super();
        }
    }
}
