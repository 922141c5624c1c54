package com.drabenex.xmediator.core.domain.consent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.ConsentInformation

/**
 * sync reads without suspending, while get, save and the other suspend functions may suspend.
 */
interface ConsentInformationRepository {
    val economicArea: EconomicArea?

    val sync: ConsentInformation

    suspend fun cleanSavedIsChildDirected()

    suspend fun get(): ConsentInformation

    suspend fun save(consentInformation: ConsentInformation)

    suspend fun setDataStore(dataStore: DataStore<Preferences>)

    fun updateEconomicArea(economicArea: EconomicArea)
}
