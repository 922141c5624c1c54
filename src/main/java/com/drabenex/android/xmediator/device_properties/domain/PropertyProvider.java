/*
 * Contract for a component that is set up with the Application, returns a property map for an
 * InfoLevel, and can be closed.
 */
package com.drabenex.android.xmediator.device_properties.domain;

import android.app.Application;

import java.util.Map;

public interface PropertyProvider {
    void close();

    Map<String, Object> getInfoMap(InfoLevel infoLevel);

    void initialize(Application application);
}
