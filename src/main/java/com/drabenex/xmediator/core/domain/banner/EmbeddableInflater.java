/*
 * Contract for building a banner's host view, placing embeddable content into it and tearing it
 * down.
 */
package com.drabenex.xmediator.core.domain.banner;

import android.view.ViewGroup;

public interface EmbeddableInflater {
    ViewGroup getView();

    Viewable getViewable();

    void inflate(Embeddable embeddable);

    void destroy();
}
