package com.drabenex.xmediator.core.infrastructure.errortracking.common.repository;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;

import java.util.Set;

import m6.q0_2;

import x6.g_2;

public final class DefaultRulesRepository implements RulesRepository {
    private static final Companion Companion = new Companion((g_2) null);
    // Maps each component to the package prefixes that identify its stack frames
    @Deprecated
    private static final Set<ErrorRule> rules = q0_2.f(new ErrorRule[]{new ErrorRule("adcolony", q0_2.c("com.adcolony.sdk")),
            new ErrorRule("adview", q0_2.c("com.advg")), new ErrorRule("applovin", q0_2.c("com.applovin")),
            new ErrorRule("aps", q0_2.c("com.amazon.device.ads")),
            new ErrorRule("chartboost", q0_2.c("com.chartboost.sdk")),
            new ErrorRule("criteo", q0_2.c("com.criteo.publisher")),
            new ErrorRule("facebook", q0_2.c("com.facebook.ads")),
            new ErrorRule("fyber", q0_2.f(new String[]{"com.fyber.inneractive.sdk", "com.iab.omid.library.fyber"})),
            new ErrorRule("helium", q0_2.c("com.chartboost.heliumsdk")),
            new ErrorRule("google", q0_2.c("com.google.android.gms.ads")),
            new ErrorRule("hyprmx", q0_2.f(new String[]{"com.hyprmx.android", "com.iab.omid.library.jungroup"})),
            new ErrorRule("tappx", q0_2.c("com.tappx.sdk")),
            new ErrorRule("prebidmobile",
            q0_2.f(new String[]{"org.prebid.mobile", "com.drabenex.xmediator.mediation.prebid_mobile"})),
            new ErrorRule("inmobi", q0_2.c("com.inmobi")), new ErrorRule("ironsource", q0_2.c("com.ironsource")),
            new ErrorRule("mintegral", q0_2.c("com.mbridge.msdk")),
            new ErrorRule("ogury", q0_2.f(new String[]{"com.ogury.core", "com.iab.omid.library.oguryco", "io.presage"})),
            new ErrorRule("pangle", q0_2.f(new String[]{"com.bytedance", "com.bykv.vk.openvk", "com.apm.insight"})),
            new ErrorRule("richaudience", q0_2.c("com.drabenex.xmediator.mediation.ra")),
            new ErrorRule("stack", q0_2.f(new String[]{"io.bidmachine", "com.explorestack"})),
            new ErrorRule("startio", q0_2.f(new String[]{"com.startapp", "com.iab.omid.library.startio"})),
            new ErrorRule("unity", q0_2.f(new String[]{"com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar"})),
            new ErrorRule("vungle", q0_2.c("com.vungle.warren")), new ErrorRule("pollfish", q0_2.c("com.pollfish")),
            new ErrorRule("xmediator",
            q0_2.f(new String[]{"com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"}))});

    private static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    /**
     * Returns the same static set on every call. findRelatedError calls this once per frame.
     */
    @Override
    public Set<ErrorRule> findAllRules() {
        return rules;
    }
}
