/*
 * Plain carrier for a load error's numeric type and message. The public constants name the type
 * codes that LoadErrorDtoKt assigns.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

public final class LoadErrorDto {
    private final int type;
    private final String message;
    /**
     * The codes start at 1; no constant is defined for 0.
     */
    public static final int RequestFailed = 1;
    public static final int NoFill = 2;
    public static final int AlreadyUsed = 3;
    public static final Companion Companion = new Companion();

    public final int getType() {
        return type;
    }

    public final String getMessage() {
        return message;
    }

    public LoadErrorDto(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
