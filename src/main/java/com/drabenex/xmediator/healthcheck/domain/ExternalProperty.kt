/*
 * Holds one external key with an optional value.
 */
package com.drabenex.xmediator.healthcheck.domain

data class ExternalProperty(val key: String, val value: String?)
