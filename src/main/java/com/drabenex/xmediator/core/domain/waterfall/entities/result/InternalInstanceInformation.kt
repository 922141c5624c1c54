/*
 * Holds an instance's identity, ecpm and optional notify parameters. The public form drops
 * notifyParams.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.api.entities.InstanceInformation

data class InternalInstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float,
    val notifyParams: Map<String, Any>?
)

/**
 * The arguments are positional, so their order must match the InstanceInformation constructor.
 */
fun InternalInstanceInformation.toPublic(): InstanceInformation =
    InstanceInformation(id, name, classname, ecpm)
