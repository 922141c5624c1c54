/*
 * Creates a UserPropertiesServiceExternal with no dependencies; each call returns a new instance.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesServiceExternal

internal object UserPropertiesServiceExternalFactory : () -> UserPropertiesServiceExternal {

    override fun invoke(): UserPropertiesServiceExternal = UserPropertiesServiceExternal()
}
