/*
 * Immutable holder for a show error sent to Unity: an int type code taken from the constants
 * below, a message, and an adapter code and error name that ShowErrorDtoKt.toDto fills only for
 * the ShowFailed case.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Data Transfer Object representing the @{link ShowError} to send to Unity.
 */
public final class ShowErrorDto {
    public static final ShowErrorDto.Companion Companion = new ShowErrorDto.Companion((DefaultConstructorMarker)null);
    /**
     * Codes 0 to 4 are the values Unity receives in type; ShowErrorDtoKt maps each core ShowError
     * case to exactly one of them, so renumbering changes what Unity sees.
     */
    public static final int NotRequested = 0;
    public static final int NoLongerAvailable = 1;
    public static final int Loading = 2;
    public static final int ShowFailed = 3;
    public static final int AlreadyUsed = 4;
    private final int type;
    private final String message;
    /**
     * Boxed so it can be null; toDto leaves it and errorName null for every type except
     * ShowFailed.
     */
    private final Integer adapterCode;
    private final String errorName;

    // Default-arguments constructor: mask bits 4 and 8 leave adapterCode and errorName null.
    public ShowErrorDto(int type, String message, Integer adapterCode, String errorName, int mask, DefaultConstructorMarker marker) {
        this(type, message, (mask & 4) != 0 ? null : adapterCode, (mask & 8) != 0 ? null : errorName);
    }

    public ShowErrorDto(int type, String message, Integer adapterCode, String errorName) {
        super();
        this.type = type;
        this.message = message;
        this.adapterCode = adapterCode;
        this.errorName = errorName;
    }

    public final int getType() {
        return this.type;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Integer getAdapterCode() {
        return this.adapterCode;
    }

    public final String getErrorName() {
        return this.errorName;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
