/*
 * Builds a Google AdRequest for a mediated load and hands it to a callback, possibly after
 * fetching an ad string. resolve first sets the request agent and attaches a network-extras bundle
 * with consent and auction id. It then takes one of three paths: an ad-string URL is fetched
 * through AdStringService and finished by AdStringCallback, an inline ad string is set directly,
 * or the request is built with no ad string. The builder is shared with AdStringCallback, which
 * sets the fetched string on it and builds it.
 */
package com.drabenex.xmediator.mediation.google_ads;

import android.app.Activity;
import android.os.Bundle;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.mediation.google_ads.domain.AdStringService;
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdRequestResolver {
    private final AdStringService adStringService;
    private final WeakReference<Activity> activityReference;
    /**
     * Package-visible so AdStringCallback can finish the request on this same builder.
     */
    final AdRequest.Builder requestBuilder;
    private final GoogleLoadParams loadParams;

    public AdRequestResolver(AdStringService adStringService, GoogleLoadParams loadParams, WeakReference<Activity> activityReference, AdRequest.Builder requestBuilder) {
        Intrinsics.checkNotNullParameter(adStringService, "");
        Intrinsics.checkNotNullParameter(loadParams, "");
        Intrinsics.checkNotNullParameter(activityReference, "");
        Intrinsics.checkNotNullParameter(requestBuilder, "");
        this.adStringService = adStringService;
        this.loadParams = loadParams;
        this.activityReference = activityReference;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Starts from a fresh AdRequest.Builder, like the defaults form below; Kotlin callers use this.
     */
    public AdRequestResolver(AdStringService adStringService, GoogleLoadParams loadParams, WeakReference<Activity> activityReference) {
        // The fresh builder carries no settings until resolve configures it.
        this(adStringService, loadParams, activityReference, new AdRequest.Builder());
    }

    public AdRequestResolver(AdStringService adStringService, GoogleLoadParams googleLoadParams, WeakReference weakReference, AdRequest.Builder builder, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 of mask marks the fourth argument as omitted, so a new builder replaces it. With
        // mask 0 the given builder is kept.
        this(adStringService, googleLoadParams, weakReference, (mask & 8) != 0 ? new AdRequest.Builder() : builder);
    }

    private final void configureRequest() {
        this.requestBuilder.setRequestAgent(this.loadParams.getMediationName());
        Bundle bundle = new Bundle();
        // Consent goes into the same bundle as the auction id.
        AdRequestExtensionsKt.addConsent(bundle, this.loadParams.getConsent(), this.activityReference);
        if (this.loadParams.getAuctionId() != null) {
            // The auction id travels as placement_req_id only when present.
            bundle.putString("placement_req_id", this.loadParams.getAuctionId());
        }
        // Unlike the Builder form of addConsent, this bundle is attached even when empty.
        this.requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
    }

    private final void fetchAdString(String adStringUrl, Function1<? super Either<? extends AdapterLoadError, ? extends AdRequest>, Unit> callback) {
        // The result reaches callback only through AdStringCallback: either a RequestFailed error
        // or the built request.
        this.adStringService.getAdString(adStringUrl, new AdStringCallback(callback, this));
    }

    private final void resolveWithAdString(String adString, Function1<? super Either<? extends AdapterLoadError, ? extends AdRequest>, Unit> callback) {
        // The built request keeps the agent and extras set earlier by configureRequest.
        this.requestBuilder.setAdString(adString);
        ((Function1) callback).invoke(EitherKt.success(this.requestBuilder.build()));
    }

    public final void resolve(Function1<? super Either<? extends AdapterLoadError, ? extends AdRequest>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "");
        // configureRequest must run first because every path below builds this builder.
        configureRequest();
        // A URL takes precedence over an inline ad string when both are set; with only an inline
        // string, resolveWithAdString is used.
        if (this.loadParams.getAdStringUrl() != null) {
            fetchAdString(this.loadParams.getAdStringUrl(), callback);
        } else if (this.loadParams.getAdString() != null) {
            resolveWithAdString(this.loadParams.getAdString(), callback);
        } else {
            ((Function1) callback).invoke(EitherKt.success(this.requestBuilder.build()));
        }
    }
}
