/*
 * Contract for user properties: update stores them synchronously, while getAllProperties reads
 * them back through a suspending call.
 */
package com.drabenex.xmediator.core.domain.userproperties;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import kotlin.coroutines.Continuation;

public interface UserPropertiesService {

    void update(UserProperties userProperties);

    Object getAllProperties(Continuation<? super UserProperties> continuation);
}
