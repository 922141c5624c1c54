/*
 * In-memory holder for the current user properties: update swaps the stored object, and
 * getAllProperties returns it at once without suspending.
 */
package com.drabenex.xmediator.core.domain.userproperties;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class UserPropertiesServiceExternal implements UserPropertiesService {

    /**
     * Starts with a non-null instance, and update rejects null, so getAllProperties never returns
     * null, even before any update.
     */
    private UserProperties userProperties = new UserProperties(null, null, 3, null);

    @Override
    public void update(UserProperties userProperties) {
        Intrinsics.checkNotNullParameter(userProperties, "userProperties");
        this.userProperties = userProperties;
    }

    @Override
    public Object getAllProperties(Continuation<? super UserProperties> continuation) {
        return this.userProperties;
    }
}
