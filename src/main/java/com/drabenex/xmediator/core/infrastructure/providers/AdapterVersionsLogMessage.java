/*
 * Wraps the adapter-version map as a zero-argument function that produces the log line only when
 * invoke runs.
 */
package com.drabenex.xmediator.core.infrastructure.providers;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class AdapterVersionsLogMessage extends Lambda<String> implements Function0<String> {
    final Map<String, String> adapterVersions;

    AdapterVersionsLogMessage(Map<String, String> map) {
        super(0);
        this.adapterVersions = map;
    }

    @Override
    public final String invoke() {
        // Concatenation uses the map's toString, for example {key=1.0} for one entry. The
        // reference is kept rather than copied, so the text reflects the map as it is at invoke
        // time.
        return "Adapter versions: " + this.adapterVersions;
    }
}
