package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import java.util.Set;

import m6.q0_2;

import x6.g_2;
import x6.l_2;

/**
 * Names a component and the class-name terms that attribute a stack frame to it.
 */
public final class ErrorRule {
    /**
     * Single shared fallback, also returned by Companion, so identity comparison against it holds.
     */
    private static final ErrorRule applicationRule = new ErrorRule("application", q0_2.d());
    public static final Companion Companion = new Companion((g_2) null);
    private final String component;
    private final Set<String> terms;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public Companion(g_2 marker) {
            this();
        }

        public final ErrorRule getApplication$com_drabenex_android_xmediator_core() {
            return ErrorRule.applicationRule;
        }
    }

    public ErrorRule(String component, Set<String> terms) {
        l_2.f(component, "component");
        l_2.f(terms, "terms");
        this.component = component;
        this.terms = terms;
    }

    public final String getComponent() {
        return this.component;
    }

    public final Set<String> getTerms() {
        return this.terms;
    }
}
