/*
 * Describes one instance by id, name, classname and eCPM.
 */
package com.drabenex.xmediator.core.api.entities

data class InstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float
)
