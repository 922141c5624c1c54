/*
 * Supplies the fixed set of attribution rules: one per ad network or SDK component, plus the
 * mediator itself. Kotlin's setOf keeps declaration order, and the attribution matcher takes the
 * first rule whose term prefixes a frame's class name, so the order settles any overlap. For
 * example, a frame in "com.drabenex.xmediator.mediation.ra.Adapter" also starts with the xmediator
 * term "com.drabenex.xmediator", but richaudience is declared earlier and wins; prebidmobile works
 * the same way. Terms are plain string prefixes with no package boundary, so a term matches any
 * class name that merely begins with it.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.common.repository;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;

import java.util.Set;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DefaultRulesRepository implements RulesRepository {
    private static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    // Maps each component to the package prefixes that identify its stack frames
    @Deprecated
    private static final Set<ErrorRule> rules = SetsKt.setOf(new ErrorRule[]{new ErrorRule("adcolony", SetsKt.setOf("com.adcolony.sdk")),
            new ErrorRule("adview", SetsKt.setOf("com.advg")), new ErrorRule("applovin", SetsKt.setOf("com.applovin")),
            new ErrorRule("aps", SetsKt.setOf("com.amazon.device.ads")),
            new ErrorRule("chartboost", SetsKt.setOf("com.chartboost.sdk")),
            new ErrorRule("criteo", SetsKt.setOf("com.criteo.publisher")),
            new ErrorRule("facebook", SetsKt.setOf("com.facebook.ads")),
            new ErrorRule("fyber", SetsKt.setOf(new String[]{"com.fyber.inneractive.sdk", "com.iab.omid.library.fyber"})),
            new ErrorRule("helium", SetsKt.setOf("com.chartboost.heliumsdk")),
            new ErrorRule("google", SetsKt.setOf("com.google.android.gms.ads")),
            new ErrorRule("hyprmx", SetsKt.setOf(new String[]{"com.hyprmx.android", "com.iab.omid.library.jungroup"})),
            new ErrorRule("tappx", SetsKt.setOf("com.tappx.sdk")),
            new ErrorRule("prebidmobile",
            SetsKt.setOf(new String[]{"org.prebid.mobile", "com.drabenex.xmediator.mediation.prebid_mobile"})),
            new ErrorRule("inmobi", SetsKt.setOf("com.inmobi")), new ErrorRule("ironsource", SetsKt.setOf("com.ironsource")),
            new ErrorRule("mintegral", SetsKt.setOf("com.mbridge.msdk")),
            new ErrorRule("ogury", SetsKt.setOf(new String[]{"com.ogury.core", "com.iab.omid.library.oguryco", "io.presage"})),
            new ErrorRule("pangle", SetsKt.setOf(new String[]{"com.bytedance", "com.bykv.vk.openvk", "com.apm.insight"})),
            new ErrorRule("richaudience", SetsKt.setOf("com.drabenex.xmediator.mediation.ra")),
            new ErrorRule("stack", SetsKt.setOf(new String[]{"io.bidmachine", "com.explorestack"})),
            new ErrorRule("startio", SetsKt.setOf(new String[]{"com.startapp", "com.iab.omid.library.startio"})),
            new ErrorRule("unity", SetsKt.setOf(new String[]{"com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar"})),
            new ErrorRule("vungle", SetsKt.setOf("com.vungle.warren")), new ErrorRule("pollfish", SetsKt.setOf("com.pollfish")),
            new ErrorRule("xmediator",
            SetsKt.setOf(new String[]{"com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"}))});

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns the shared static set itself on every call, so the rules cannot change at runtime
     * and callers iterate them in declaration order. A new rule whose term starts with an
     * existing, broader term must be declared before that rule to take effect.
     */
    @Override
    public Set<ErrorRule> findAllRules() {
        return rules;
    }
}
