package com.drabenex.xmediator.core.infrastructure.errortracking.domain.model;

import java.util.Date;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Report of one crash or ANR. Fields are final. Only id and type must be non-null, and every other
 * object field may be null.
 */
public final class ErrorReport {
    private final String id;
    private final String type;
    private final Date date;
    /**
     * Holds seconds since the epoch, while date holds milliseconds.
     */
    private final long timestamp;
    private final String component;
    private final String message;
    /**
     * Boxed so it can be absent. When read back from a report file, a missing value becomes 0.
     */
    private final Integer threadCount;
    private final String stacktrace;
    private final Set<String> toggles;

    /**
     * Throws when id or type is null.
     */
    public ErrorReport(String id, String type, Date date, long timestamp, String component, String message, Integer threadCount, String stacktrace, Set<String> toggles) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            this.id = id;
            this.type = type;
            this.date = date;
            this.timestamp = timestamp;
            this.component = component;
            this.message = message;
            this.threadCount = threadCount;
            this.stacktrace = stacktrace;
            this.toggles = toggles;
    }

    /**
     * Unique ID of the report
     */
    public final String getId() {
        return id;
    }

    /**
     * Error report type, "crash" or "anr"
     */
    public final String getType() {
        return type;
    }

    /**
     * @deprecated
     * Date when the error occured in the device
     */
    @Deprecated
    public final Date getDate() {
        return date;
    }

    /**
     * Timestamp in seconds since EPOCH, when the error occured in the device
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Source component where the error was generated
     */
    public final String getComponent() {
        return component;
    }

    /**
     * Error message
     */
    public final String getMessage() {
        return message;
    }

    /**
     * Numbers of threads of the app when the error was generated
     */
    public final Integer getThreadCount() {
        return threadCount;
    }

    /**
     * Stacktrace of the error report
     */
    public final String getStacktrace() {
        return stacktrace;
    }

    /**
     * Toggles enabled when the error occurred
     */
    public final Set<String> getToggles() {
        return toggles;
    }
}
