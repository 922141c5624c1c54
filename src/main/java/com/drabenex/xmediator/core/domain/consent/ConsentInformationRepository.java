/*
 * Contract for storing and reading ConsentInformation. It offers suspend-style get, save and
 * cleanSavedIsChildDirected next to a blocking getSync. The economic area is read and written as a
 * plain String. setDataStore receives a preferences DataStore.
 */
package com.drabenex.xmediator.core.domain.consent;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.drabenex.xmediator.core.api.entities.ConsentInformation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ConsentInformationRepository {
    Object cleanSavedIsChildDirected(Continuation<? super Unit> continuation);

    Object get(Continuation<? super ConsentInformation> continuation);

    String getEconomicArea_qy6GSmI();

    ConsentInformation getSync();

    Object save(ConsentInformation consentInformation, Continuation<? super Unit> continuation);

    Object setDataStore(DataStore<Preferences> dataStore, Continuation<? super Unit> continuation);

    void updateEconomicArea_AkvaH7U(String economicArea);
}
