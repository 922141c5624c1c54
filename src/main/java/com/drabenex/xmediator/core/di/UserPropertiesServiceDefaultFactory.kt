/*
 * Creates the default user properties service wrapping DIComponent's external user properties
 * service, passed positionally as its sole argument.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesServiceDefault

internal object UserPropertiesServiceDefaultFactory : () -> UserPropertiesServiceDefault {

    override fun invoke(): UserPropertiesServiceDefault =
        UserPropertiesServiceDefault(
            DIComponent.userPropertiesServiceExternal
        )
}
