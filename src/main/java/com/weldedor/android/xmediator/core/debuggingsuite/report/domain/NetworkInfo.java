/*
 * Models the outcome of gathering network information for the integration report as a closed
 * hierarchy. Success carries adapters as NetworkStatus.Successful and NetworkStatus.MissingAdapter
 * lists, while Failed and SdkNotInitialized carry no data and are singletons, so callers branch on
 * the concrete subclass or compare by identity.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class NetworkInfo {

    /**
     * Private, so the three nested classes are the only subclasses.
     */
    private NetworkInfo() {}

    public static final class Success extends NetworkInfo {
        private final List<NetworkStatus.Successful> successAdapters;
        private final List<NetworkStatus.MissingAdapter> missingAdapters;

        public Success(List<NetworkStatus.Successful> successAdapters, List<NetworkStatus.MissingAdapter> missingAdapters) {
            super();
            Intrinsics.checkNotNullParameter(successAdapters, "successAdapters");
            Intrinsics.checkNotNullParameter(missingAdapters, "missingAdapters");
            this.successAdapters = successAdapters;
            this.missingAdapters = missingAdapters;
        }

        public final List<NetworkStatus.MissingAdapter> getMissingAdapters() {
            return this.missingAdapters;
        }

        public final List<NetworkStatus.Successful> getSuccessAdapters() {
            return this.successAdapters;
        }

        /**
         * True only when both lists are empty; with zero successful and one missing adapter it
         * returns false.
         */
        public final boolean hasNoAdapters() {
            return successAdapters.isEmpty() && missingAdapters.isEmpty();
        }
    }

    public static final class Failed extends NetworkInfo {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super();
        }
    }

    /**
     * IntegrationReportNotInitialized emits this single instance.
     */
    public static final class SdkNotInitialized extends NetworkInfo {
        public static final SdkNotInitialized INSTANCE = new SdkNotInitialized();

        private SdkNotInitialized() {
            super();
        }
    }
}
