/*
 * Holds three optional consent flags, where null means the flag was never set, with value-based
 * equality and a bracketed text form.
 */
package com.drabenex.xmediator.core.api.entities

class ConsentInformation(
    val hasUserConsent: Boolean? = null,
    val doNotSell: Boolean? = null,
    val isChildDirected: Boolean? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as ConsentInformation

        if (hasUserConsent != other.hasUserConsent) return false
        if (doNotSell != other.doNotSell) return false
        if (isChildDirected != other.isChildDirected) return false

        return true
    }

    /**
     * The field hashes are summed before multiplying by 31, so the hash ignores which field holds
     * a value: hasUserConsent=true hashes like doNotSell=true, though equals tells them apart.
     */
    override fun hashCode(): Int {
        var result = hasUserConsent?.hashCode() ?: 0
        result += doNotSell?.hashCode() ?: 0
        result += isChildDirected?.hashCode() ?: 0
        return result * 31
    }

    override fun toString(): String =
        "[hasUserConsent=$hasUserConsent, doNotSell=$doNotSell, isChildDirected=$isChildDirected]"
}
