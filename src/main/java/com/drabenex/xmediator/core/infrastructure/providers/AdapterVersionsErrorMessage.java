package com.drabenex.xmediator.core.infrastructure.providers;

import android.content.pm.PackageManager;

import w6.a_2;

import x6.m_2;

final class AdapterVersionsErrorMessage extends m_2<String> implements a_2<String> {
    final PackageManager.NameNotFoundException error;

    AdapterVersionsErrorMessage(PackageManager.NameNotFoundException nameNotFoundException) {
        super(0);
        this.error = nameNotFoundException;
    }

    @Override
    public final String invoke() {
        // Appends the exception's toString: its class name, followed by its message when one is
        // set.
        return "Failed to get adapter versions: " + this.error;
    }
}
