/*
 * Converts a domain ErrorReport into the immutable error-details payload that Gson writes under
 * the snake_case keys given by each @SerializedName. Companion.from is the only builder shown. It
 * copies the scalar fields unchanged, splits the pipe-delimited stacktrace string into a list of
 * frames, and replaces a null stacktrace or toggle set with an empty collection, because the
 * constructor rejects nulls for those two. The getters return the stored references as they are.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure;

import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorDetailsDto {
    public static final Companion Companion = new Companion(null);
    // Static form of Companion.from, so Kotlin callers can write ErrorDetailsDto.from(...).
    public static ErrorDetailsDto from(ErrorReport errorReport) { return Companion.from(errorReport); }
    @SerializedName("component")
    private final String component;
    @SerializedName("event_timestamp")
    private final long eventTimestamp;
    @SerializedName("message")
    private final String message;
    @SerializedName("stacktrace")
    private final List<String> stacktrace;
    @SerializedName("thread_count")
    private final Integer threadCount;
    @SerializedName("toggles")
    private final Set<String> toggles;
    @SerializedName("type")
    private final String type;

    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor takes a marker argument that it ignores and delegates to the private
         * constructor; the marker is passed as null when the single Companion instance is created.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ErrorDetailsDto from(ErrorReport error) {
            Intrinsics.checkNotNullParameter(error, "errorReport");
            long timestamp = error.getTimestamp();
            String type2 = error.getType();
            String component = error.getComponent();
            Integer threadCount = error.getThreadCount();
            String message = error.getMessage();
            String stacktrace = error.getStacktrace();
            // Splitting is case-sensitive with limit 0, meaning no limit, and empty pieces are
            // kept. For example, "a|b|c" gives ["a","b","c"], "a|" gives ["a",""], and an empty
            // string gives [""], not an empty list.
            List stacktrace2 = stacktrace != null ? StringsKt.split((CharSequence) stacktrace, new String[]{"|"}, false, 0) : null;
            // A missing stacktrace becomes an empty list, so the non-null check in the constructor
            // passes.
            if (stacktrace2 == null) {
                stacktrace2 = CollectionsKt.emptyList();
            }
            Set<String> toggles = error.getToggles();
            // Null toggles become an empty set for the same reason.
            if (toggles == null) {
                toggles = SetsKt.emptySet();
            }
            return new ErrorDetailsDto(timestamp, type2, component, threadCount, message, stacktrace2, toggles);
        }
    }

    /**
     * The constructor throws if type, stacktrace or toggles is null, while component, threadCount
     * and message may be null; the collections are stored without copying.
     */
    public ErrorDetailsDto(long eventTimestamp2, String type2, String component, Integer threadCount, String message, List<String> stacktrace, Set<String> toggles) {
        Intrinsics.checkNotNullParameter(type2, "type");
        Intrinsics.checkNotNullParameter(stacktrace, "stacktrace");
        Intrinsics.checkNotNullParameter(toggles, "toggles");
        this.eventTimestamp = eventTimestamp2;
        this.type = type2;
        this.component = component;
        this.threadCount = threadCount;
        this.message = message;
        this.stacktrace = stacktrace;
        this.toggles = toggles;
    }

    public final String getComponent() {
        return this.component;
    }

    public final long getEventTimestamp() {
        return this.eventTimestamp;
    }

    public final String getMessage() {
        return this.message;
    }

    public final List<String> getStacktrace() {
        return this.stacktrace;
    }

    public final Integer getThreadCount() {
        return this.threadCount;
    }

    public final Set<String> getToggles() {
        return this.toggles;
    }

    public final String getType() {
        return this.type;
    }
}
