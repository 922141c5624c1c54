/*
 * Adapts the result of the ad-string HTTP fetch to the resolver's load callback. An error becomes
 * a RequestFailed load error. A success sets the returned string on the resolver's builder and
 * delivers the built AdRequest.
 */
package com.drabenex.xmediator.mediation.google_ads;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.google.android.gms.ads.AdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AdStringCallback extends Lambda<Unit> implements Function1<Either<? extends HttpError, ? extends String>, Unit> {
    final Function1<Either<? extends AdapterLoadError, ? extends AdRequest>, Unit> callback;
    final AdRequestResolver resolver;

    AdStringCallback(Function1<? super Either<? extends AdapterLoadError, ? extends AdRequest>, Unit> callback, AdRequestResolver resolver) {
        // Arity 1 matches Function1: one Either argument.
        super(1);
        this.callback = (Function1<Either<? extends AdapterLoadError, ? extends AdRequest>, Unit>) (Function1) callback;
        this.resolver = resolver;
    }

    public final void onAdStringResult(Either<? extends HttpError, String> either) {
        Intrinsics.checkNotNullParameter(either, "");
        // Only the Error and Success subtypes are handled; any other value leaves the callback
        // uncalled.
        if (either instanceof Either.Error) {
            // An HTTP failure becomes RequestFailed with code 100101 and the HTTP message. The
            // third argument is left null, its default.
            this.callback.invoke(EitherKt.error(new AdapterLoadError.RequestFailed(100101, ((HttpError) ((Either.Error) either).getError()).getMessage(), null)));
        } else if (either instanceof Either.Success) {
            // Writes into the resolver's shared builder, so the request keeps the agent and extras
            // set before the fetch.
            this.resolver.requestBuilder.setAdString((String) ((Either.Success) either).getValue());
            this.callback.invoke(EitherKt.success(this.resolver.requestBuilder.build()));
        }
    }

    @Override
    public Unit invoke(Either<? extends HttpError, ? extends String> either) {
        // Entry point for the Function1 handed to getAdString; it forwards the result and returns
        // Unit.
        onAdStringResult((Either) either);
        return Unit.INSTANCE;
    }
}
