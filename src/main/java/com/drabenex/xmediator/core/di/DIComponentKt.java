/*
 * Provides two separate preference-backed DataStore instances, one for general mediator data and
 * one for waterfall data, each reached through a Context. Each getter hands its delegate the
 * Context plus the matching property descriptor from dataStoreProperties, so the array order has
 * to match the getters: index 0 for the mediator store, index 1 for the waterfall store.
 */
package com.drabenex.xmediator.core.di;

import android.content.Context;

import reflect.KProperty;

import datastore.DataStore;

import preferences.PreferenceDataStoreDelegateKt;

import preferencescore.Preferences;

import properties.ReadOnlyProperty;

import internal.PropertyReference1Impl;
import internal.Reflection;

public final class DIComponentKt {

    /**
     * Descriptors passed as the property argument to each delegate's getValue; swapping the
     * entries would pair a delegate with the wrong property.
     */
    static final KProperty<Object>[] dataStoreProperties = new KProperty[] {
            Reflection.property1(new PropertyReference1Impl(DIComponentKt.class, "xMediatorDataStore",
                    "getXMediatorDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
                    1)),
            Reflection.property1(
                    new PropertyReference1Impl(DIComponentKt.class, "waterfallDataStore",
                            "getWaterfallDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
                            1)),
    };

    private static final ReadOnlyProperty xMediatorDataStoreDelegate;
    private static final ReadOnlyProperty waterfallDataStoreDelegate;

    static final DataStore<Preferences> getXMediatorDataStore(final Context context) {
        return (DataStore<Preferences>)DIComponentKt.xMediatorDataStoreDelegate.getValue(context, DIComponentKt.dataStoreProperties[0]);
    }

    static final DataStore<Preferences> getWaterfallDataStore(final Context context) {
        return (DataStore<Preferences>)DIComponentKt.waterfallDataStoreDelegate.getValue(context, DIComponentKt.dataStoreProperties[1]);
    }

    static {
        // The two distinct names keep the mediator and waterfall preferences in separate stores.
        xMediatorDataStoreDelegate = PreferenceDataStoreDelegateKt.preferencesDataStore$default("xmediator_datastore", null, null, null, 14, null);
        waterfallDataStoreDelegate = PreferenceDataStoreDelegateKt.preferencesDataStore$default("xmediator_waterfall_datastore", null, null, null, 14, null);
    }
}
