/*
 * Wraps a String as a value class: constructor_impl rejects null and returns the raw string,
 * box_impl wraps it in an object, and unbox_impl or getValue unwraps it. Equality, hash code and
 * text all follow the wrapped string, so two boxes holding equal strings are equal.
 */
package com.drabenex.xmediator.core.domain.consent;

import kotlin.jvm.internal.Intrinsics;

public final class EconomicArea {
    private final String value;

    private EconomicArea(String value) {
        this.value = value;
    }

    public static final EconomicArea box_impl(String value) {
        return new EconomicArea(value);
    }

    public static String constructor_impl(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value;
    }

    public static boolean equals_impl(String value, Object other) {
        // Returns false for any other type, including a bare String with the same text.
        if (!(other instanceof EconomicArea) || !Intrinsics.areEqual(value, ((EconomicArea) other).unbox_impl())) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(String first, String second) {
        return Intrinsics.areEqual(first, second);
    }

    public static int hashCode_impl(String value) {
        return value.hashCode();
    }

    public static String toString_impl(String value) {
        // Example: the value EEA prints as EconomicArea(value=EEA).
        return "EconomicArea(value=" + value + ')';
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.value, other);
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    public final String unbox_impl() {
        return this.value;
    }
}
