/*
 * Holds consent settings in memory and keeps only the child-directed flag in a Preferences
 * DataStore, once one is supplied through setDataStore. save records the new values as pending,
 * writes or clears the stored flag, then calls get to refresh the cached snapshot that sync
 * returns without suspending. get uses a pending child-directed value when there is one; otherwise
 * it reads the flag from the store and carries the other pending fields over. Until a store is
 * set, the flag exists only in memory, and setDataStore then writes any pending flag.
 */
package com.drabenex.xmediator.core.domain.consent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class InMemoryConsentInformationRepository(
    coroutineDispatchers: CoroutineDispatchers = CoroutineDispatchers()
) : ConsentInformationRepository {

    private var pendingInformation: ConsentInformation? = null
    private var latestInformation: ConsentInformation? = null
    private var dataStore: DataStore<Preferences>? = null

    override var economicArea: EconomicArea? = null
        private set

    /**
     * Loads the cache on the IO dispatcher so that sync can return stored values; until this
     * coroutine finishes, sync returns a default ConsentInformation.
     */
    init {
        CoroutineScope(coroutineDispatchers.IO).launch {
            latestInformation = get()
        }
    }

    override suspend fun get(): ConsentInformation {
        // With the toggle off, a default object is returned and no cached state changes.
        if (!XMediatorToggles.isConsentInformationEnabled)
            return ConsentInformation()

        val pendingInformation = pendingInformation
        if (pendingInformation?.isChildDirected != null) {
            latestInformation = pendingInformation
            return pendingInformation
        }

        // This is null when no store is set or no flag is saved.
        val isChildDirectedSaved = dataStore?.let {
            it.data.map { preferences ->
                preferences[Companion.childDirectedKey]
            }.first()
        }

        // For example, if pending has hasUserConsent=true and isChildDirected=null and the store
        // holds true, the result keeps the consent and gets isChildDirected=true. Because the
        // result becomes pending, later calls take the early return above.
        val result = when (pendingInformation) {
            null -> ConsentInformation(isChildDirected = isChildDirectedSaved)
            else -> ConsentInformation(
                hasUserConsent = pendingInformation.hasUserConsent,
                doNotSell = pendingInformation.doNotSell,
                isChildDirected = isChildDirectedSaved
            )
        }

        this.pendingInformation = result
        latestInformation = result
        return result
    }

    override suspend fun save(information: ConsentInformation) {
        XMediatorLogger.info(category = Category.init) {
            "Consent: $information"
        }
        pendingInformation = information
        persistIsChildDirected(information)
        // Calling get after persisting recomputes latestInformation, so sync shows the saved
        // values.
        latestInformation = get()
    }

    override val sync: ConsentInformation
        get() = latestInformation ?: ConsentInformation()

    override suspend fun setDataStore(dataStore: DataStore<Preferences>) {
        this.dataStore = dataStore
        // Writes a flag that was saved before any store existed.
        pendingInformation?.let {
            persistIsChildDirected(it)
        }
    }

    override fun updateEconomicArea(economicArea: EconomicArea) {
        this.economicArea = economicArea
    }

    // Only a true flag is stored; false clears any saved value.
    private suspend fun persistIsChildDirected(information: ConsentInformation) {
        when (information.isChildDirected) {
            true -> dataStore?.edit { settings ->
                settings[Companion.childDirectedKey] = true
            }

            false -> cleanSavedIsChildDirected()
            null -> Unit
        }
    }

    /**
     * Does nothing when no store has been set.
     */
    override suspend fun cleanSavedIsChildDirected() {
        dataStore?.edit { settings ->
            settings.remove(Companion.childDirectedKey)
        }
    }

    companion object {
        private val childDirectedKey = booleanPreferencesKey("consent_information_is_child_directed")
    }
}
