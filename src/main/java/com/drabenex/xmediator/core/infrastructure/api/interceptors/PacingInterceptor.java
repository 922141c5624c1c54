package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository;
import com.drabenex.xmediator.core.infrastructure.api.networking.PacingTimeTracker;
import com.drabenex.xmediator.core.infrastructure.api.networking.PacingTimeTrackerDefault;
import com.drabenex.xmediator.core.infrastructure.api.networking.SleepMillis;
import com.drabenex.xmediator.core.infrastructure.api.networking.SleepMillisDefault;
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.io.IOException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor class for handling pacing of requests to the Waterfall API endpoint.
 *
 * While pacing is active for a placement, its waterfall requests are not sent: the interceptor
 * waits for the configured pacing sleep duration and answers with a local "pacing" response.
 *
 * @param sessionParamsRepository The repository containing session parameters, including pacing sleep duration.
 * @param pacingTimeTracker The tracker responsible for managing the timing aspects of pacing.
 * @param sleepMillis Used to wait for the pacing sleep duration.
 */
public final class PacingInterceptor implements Interceptor {
    /**
     * Supplies the pacing sleep duration. It is read again for each paced request, so changes take
     * effect on the next request.
     */
    private final SessionParamsRepository sessionParamsRepository;
    /**
     * Records, per placement, when pacing is active. Responses activate it, and requests query it.
     */
    private final PacingTimeTracker pacingTimeTracker;
    /**
     * Blocks the calling thread for the pacing sleep duration.
     */
    private final SleepMillis sleepMillis;

    public PacingInterceptor(SessionParamsRepository sessionParamsRepository, PacingTimeTracker pacingTimeTracker, SleepMillis sleepMillis) {
        Intrinsics.checkNotNullParameter(sessionParamsRepository, "sessionParamsRepository");
        Intrinsics.checkNotNullParameter(pacingTimeTracker, "pacingTimeTracker");
        Intrinsics.checkNotNullParameter(sleepMillis, "sleepMillis");
        this.sessionParamsRepository = sessionParamsRepository;
        this.pacingTimeTracker = pacingTimeTracker;
        this.sleepMillis = sleepMillis;
    }

    // Default-argument constructor: each set bit of the mask selects the default dependency.
    public PacingInterceptor(SessionParamsRepository repository,
                             PacingTimeTracker tracker,
                             SleepMillis millis,
                             int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? SessionParamsRepositoryDefault.INSTANCE : repository,
                (mask & 2) != 0 ? new PacingTimeTrackerDefault(null, null, 3, null) : tracker,
                (mask & 4) != 0 ? new SleepMillisDefault() : millis);
    }

    public PacingInterceptor() {
        // 7 is 1|2|4, which selects all three default dependencies.
        this(null, null, null, 7, null);
    }


    /**
     * Builds a Response object to indicate pacing with the given Request.
     *
     * @param request The Request object to include in the Response.
     * @return A Response instance with a custom error code (801) and "pacing" message,
     *         along with an empty body, HTTP_2 protocol, and the provided Request.
     */
    private Response buildPacingResponse(Request request) {
        // 801 is outside 200–299, so isSuccessful() is false for this local response. It is built
        // locally and never comes from the server.
        return new Response.Builder()
                .code(801)
                .message("pacing")
                .protocol(Protocol.HTTP_2)
                .body(ResponseBody.Companion.create("", null))
                .request(request)
                .build();
    }

    /**
     * Extracts the specific header set by the backend for pacing purposes. If the
     * "x3m-pacing" or "x3m-placement-id" header are absent, the interceptor
     * cannot devise a pacing strategy. The pacing time, derived from the timeout value,
     * will dictate the duration for which pacing will be active.
     *
     * @param headers The headers of the HTTP response.
     * @return A Pair containing the placement ID and pacing timeout, or null if headers are missing.
     */
    private Pair<String, Long> extractPacing(Headers headers) {
        Long pacingTimeout = null;
        String pacingHeader = headers.get("x3m-pacing");
        if (pacingHeader != null) {
            // A non-numeric x3m-pacing value gives null here, so that response does not activate
            // pacing.
            pacingTimeout = StringsKt.toLongOrNull(pacingHeader);
        }
        String placementId = headers.get("x3m-placement-id");
        Pair pair = null;
        if (pacingTimeout != null && placementId != null) {
            Category.Companion companion = Category.Companion;
            XMediatorLogger.INSTANCE.warning_brL6HTI(PacingInterceptorKt.getPacing(companion),
                    new PacingHeadersLogMessage(pacingTimeout, placementId));
            // The pair is placement id first, pacing timeout second. intercept reads it in that
            // order.
            pair = new Pair(placementId, pacingTimeout);
        }

        return pair;
    }

    private boolean isPacingRequest(String placementId, String encodedPath) {
        // Only the last path segment is compared with "waterfall". "/v2/xmediator/waterfall"
        // matches, while "/xmediator/waterfall/" ends in an empty segment and does not. The
        // tracker is consulted only after the path matches.
        return (placementId != null) && Intrinsics.areEqual(CollectionsKt.last(StringsKt.split(encodedPath, new String[]{"/"}, false, 0)),
                CollectionsKt.last(StringsKt.split("xmediator/waterfall", new String[]{"/"}, false, 0)))
                && this.pacingTimeTracker.isPacingActive(placementId);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        // With the toggle off, requests are never paced and response headers are never read, so no
        // new pacing gets recorded.
        if (!isPacingEnabled()) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        Headers headers = request.headers();
        String placementId = headers.get(HeaderInterceptorKt.HEADER_X3M_PLACEMENT_ID);
        String encodedPath =  request.url().encodedPath();

        // Requests without a placement id header are never paced and always reach the network.
        boolean pacingEnabled = (placementId != null) &&
                (isPacingRequest(placementId, encodedPath));
        if (pacingEnabled) {
            final class PacingSleepLogMessage extends Lambda<String> implements Function0<String> {
                @Override
                public final String invoke() {
                    return "Pacing applied sleep duration: " + sessionParamsRepository.getInitParams().getPacingSleepDuration();
                }

                PacingSleepLogMessage() {
                    super(0);
                }
            }

            Category.Companion companion = Category.Companion;
            XMediatorLogger.INSTANCE.warning_brL6HTI(PacingInterceptorKt.getPacing(companion), new PacingSleepLogMessage());
            // The sleep happens before the local response is returned, so a paced caller is still
            // slowed down instead of getting an immediate answer.
            sleepMillis.invoke(sessionParamsRepository.getInitParams().getPacingSleepDuration());
            return buildPacingResponse(request);
        }
        // Only requests that went to the network can start pacing. The response headers decide the
        // placement and the timeout.
        Response response = chain.proceed(request);
        Pair pacing = this.extractPacing(response.headers());
        if (pacing != null) {

            String placementIdPacing = (String) pacing.getFirst();
            long timeoutPacing = ((Number) pacing.getSecond()).longValue();
            this.pacingTimeTracker.activatePacing(placementIdPacing, timeoutPacing);
        }

        return response;
    }


    private boolean isPacingEnabled() {
        return XMediatorToggles.INSTANCE.isWaterfallPacingEnabled$com_drabenex_android_xmediator_core();
    }
}
