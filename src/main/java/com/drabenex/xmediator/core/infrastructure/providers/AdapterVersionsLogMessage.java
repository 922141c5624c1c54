package com.drabenex.xmediator.core.infrastructure.providers;

import java.util.Map;

import w6.a_2;

import x6.m_2;

final class AdapterVersionsLogMessage extends m_2<String> implements a_2<String> {
    final Map<String, String> adapterVersions;

    AdapterVersionsLogMessage(Map<String, String> map) {
        super(0);
        this.adapterVersions = map;
    }

    @Override
    public final String invoke() {
        // The map is read when invoke runs, so later changes to it show, printed as {key=value,
        // ...}.
        return "Adapter versions: " + this.adapterVersions;
    }
}
