/*
 * Pairs a component name with the set of class-name prefix terms that identify its stack frames.
 * The companion also exposes one shared rule named "application" that has no terms.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import java.util.Set;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorRule {
    /**
     * With an empty term set, this rule can never be matched by prefix and is only ever returned
     * as a fallback. ErrorRule defines no equals, so checks against it compare identity and depend
     * on this single instance.
     */
    private static final ErrorRule applicationRule = new ErrorRule("application", SetsKt.emptySet());
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final String component;
    private final Set<String> terms;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ErrorRule getApplication$com_drabenex_android_xmediator_core() {
            return ErrorRule.applicationRule;
        }
    }

    public ErrorRule(String component, Set<String> terms) {
        Intrinsics.checkNotNullParameter(component, "component");
        Intrinsics.checkNotNullParameter(terms, "terms");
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
