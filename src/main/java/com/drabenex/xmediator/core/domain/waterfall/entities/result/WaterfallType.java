/*
 * Lists the two waterfall kinds, each exposing a lowercase string value through getValue.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result;

public enum WaterfallType {
    BASIC("basic"),
    FAST("fast");

    private final String value;

    WaterfallType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
