/*
 * Logs messages for one ad instance. The constructor fixes an ad type string and a uuid. Each log
 * call picks a Category marker for the type and hands XMediatorLogger a message prefixed with the
 * uuid. The caller's message is a Function0 wrapped in another Function0, so its text is built
 * only when the logger invokes the wrapper.
 */
package com.drabenex.xmediator.core.utils.logging;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdTypeLogger {

    /**
     * Ad type name, compared against AdType long names on each log call.
     */
    private final String adType;
    /**
     * Identifier written in parentheses before every message from this logger.
     */
    private final String uuid;

    public AdTypeLogger(String adType, String uuid) {
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.adType = adType;
        this.uuid = uuid;
    }

    public final void log(Level verbosity, final Function0<String> message) {
        String marker;
        Intrinsics.checkNotNullParameter(verbosity, "verbosity");
        Intrinsics.checkNotNullParameter(message, "message");
        String str = adType;
        // Known type names are matched by AdType long name to the shared banner, interstitial and
        // rewarded markers; any other string becomes a marker carrying its own text.
        if (Intrinsics.areEqual(str, AdType.BANNER.getLongName())) {
            marker = Category.Companion.getBanner_07kVy60$com_drabenex_android_xmediator_core();
        } else if (Intrinsics.areEqual(str, AdType.INTERSTITIAL.getLongName())) {
            marker = Category.Companion.getInterstitial_07kVy60$com_drabenex_android_xmediator_core();
        } else if (Intrinsics.areEqual(str, AdType.REWARDED.getLongName())) {
            marker = Category.Companion.getRewarded_07kVy60$com_drabenex_android_xmediator_core();
        } else {
            marker = Category.constructor_impl(adType);
        }
        // Each level routes to its own XMediatorLogger method (debug, info, warning or error) with
        // the same marker and the same prefixing wrapper.
        switch (verbosity) {
            case DEBUG: {
                XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
                // Deferred wrapper: message is only invoked inside invoke, so building the text is
                // left to the logger's call.
                class DebugMessage extends Lambda implements Function0<String> {
                    @Override
                    public final String invoke() {
                        // For uuid "42" and message text "loaded" this yields "(42) loaded".
                        return '(' + AdTypeLogger.this.uuid + ") " + ((String) message.invoke());
                    }

                    DebugMessage() {
                        super(0);
                    }
                }
                xMediatorLogger.debug_brL6HTI(marker, new DebugMessage());
                break;
            }
            case INFO: {
                XMediatorLogger xMediatorLogger2 = XMediatorLogger.INSTANCE;
                class InfoMessage extends Lambda implements Function0<String> {
                    @Override
                    public final String invoke() {
                        return '(' + AdTypeLogger.this.uuid + ") " + ((String) message.invoke());
                    }

                    InfoMessage() {
                        super(0);
                    }
                }
                xMediatorLogger2.info_brL6HTI(marker, new InfoMessage());
                break;
            }
            case WARN: {
                XMediatorLogger xMediatorLogger3 = XMediatorLogger.INSTANCE;
                class WarnMessage extends Lambda implements Function0<String> {
                    @Override
                    public final String invoke() {
                        return '(' + AdTypeLogger.this.uuid + ") " + ((String) message.invoke());
                    }

                    WarnMessage() {
                        super(0);
                    }
                }
                xMediatorLogger3.warning_brL6HTI(marker, new WarnMessage());
                break;
            }
            case ERROR: {
                XMediatorLogger xMediatorLogger4 = XMediatorLogger.INSTANCE;
                // Same wrapper shape as the debug branch; only the logger method differs.
                class ErrorMessage extends Lambda implements Function0<String> {
                    @Override
                    public final String invoke() {
                        return '(' + AdTypeLogger.this.uuid + ") " + ((String) message.invoke());
                    }

                    ErrorMessage() {
                        super(0);
                    }
                }
                xMediatorLogger4.error_brL6HTI(marker, new ErrorMessage());
                break;
            }
            default:
                break;
        }
    }
}
