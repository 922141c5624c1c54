/*
 * Delegates both operations unchanged to another UserPropertiesService passed in, adding only a
 * null check on the argument to update. Reads see whatever the wrapped service holds, so an update
 * made through this wrapper is visible to anyone sharing the same underlying instance.
 */
package com.drabenex.xmediator.core.domain.userproperties;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class UserPropertiesServiceDefault implements UserPropertiesService {

    private final UserPropertiesService userPropertiesServiceExternal;

    public UserPropertiesServiceDefault(UserPropertiesService userPropertiesServiceExternal) {
        Intrinsics.checkNotNullParameter(userPropertiesServiceExternal, "userPropertiesServiceExternal");
        this.userPropertiesServiceExternal = userPropertiesServiceExternal;
    }

    @Override
    public void update(UserProperties userProperties) {
        Intrinsics.checkNotNullParameter(userProperties, "userProperties");
        this.userPropertiesServiceExternal.update(userProperties);
    }

    @Override
    public Object getAllProperties(Continuation<? super UserProperties> continuation) {
        // Passes the continuation through, so suspension and the result come straight from the
        // wrapped service.
        return this.userPropertiesServiceExternal.getAllProperties(continuation);
    }
}
