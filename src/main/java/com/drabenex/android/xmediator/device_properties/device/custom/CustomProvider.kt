/*
 * Stores caller-supplied properties in three maps, one per level, and returns them merged.
 * addProperty files UNSET with LOW. getInfoMap resolves UNSET to the constructor level and always
 * includes the low map. It adds the medium or high map only when the level equals it exactly, so
 * HIGH does not include MEDIUM entries: a pair added at MEDIUM is absent from a HIGH query.
 */
package com.drabenex.android.xmediator.device_properties.device.custom

import android.app.Application
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider

class CustomProvider(private val infoLevel: InfoLevel = InfoLevel.LOW) : PropertyProvider {

    private var lowLevelProperties: MutableMap<String, Any> = mutableMapOf()
    private var mediumLevelProperties: MutableMap<String, Any> = mutableMapOf()
    private var highLevelProperties: MutableMap<String, Any> = mutableMapOf()

    fun addProperty(pair: Pair<String, Any>, infoLevel: InfoLevel = InfoLevel.LOW) {
        when (infoLevel) {
            InfoLevel.LOW, InfoLevel.UNSET -> lowLevelProperties[pair.first] = pair.second
            InfoLevel.MEDIUM -> mediumLevelProperties[pair.first] = pair.second
            InfoLevel.HIGH -> highLevelProperties[pair.first] = pair.second
        }
    }

    override fun getInfoMap(infoLevel: InfoLevel): Map<String, Any> {
        val effectiveInfoLevel = if (infoLevel == InfoLevel.UNSET) this.infoLevel else infoLevel
        // Later maps win on a duplicate key, so a high entry overrides a low entry with the same
        // name.
        return lowLevelProperties + getMediumLevelProperties(effectiveInfoLevel) + getHighLevelProperties(
            effectiveInfoLevel
        )
    }

    override fun initialize(application: Application) {
        lowLevelProperties = mutableMapOf()
    }

    override fun close() {
        lowLevelProperties.clear()
    }

    private fun getHighLevelProperties(infoLevel: InfoLevel) =
        if (infoLevel == InfoLevel.HIGH) highLevelProperties else mapOf()

    private fun getMediumLevelProperties(infoLevel: InfoLevel) =
        if (infoLevel == InfoLevel.MEDIUM) mediumLevelProperties else mapOf()
}
