/*
 * Builds the error text logged when reading adapter versions fails, and defers building it until
 * invoke is called.
 */
package com.drabenex.xmediator.core.infrastructure.providers;

import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class AdapterVersionsErrorMessage extends Lambda<String> implements Function0<String> {
    final PackageManager.NameNotFoundException error;

    AdapterVersionsErrorMessage(PackageManager.NameNotFoundException nameNotFoundException) {
        super(0);
        this.error = nameNotFoundException;
    }

    @Override
    public final String invoke() {
        // Concatenation appends the exception's toString, so the text carries the exception class
        // name and its message.
        return "Failed to get adapter versions: " + this.error;
    }
}
