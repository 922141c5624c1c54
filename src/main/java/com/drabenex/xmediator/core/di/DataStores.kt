@file:JvmName("DIComponentKt")

package com.drabenex.xmediator.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// DIComponentKt, built here: DIComponentKt.java calls the synthetic preferencesDataStore$default.
// The delegate hands back the same DataStore for every call, so all callers share one preferences
// file.
//
// These strings are the on-disk preference file names. Renaming one orphans the data already saved
// under the old name. Only the name is passed; the other arguments keep their defaults.
internal val Context.xMediatorDataStore: DataStore<Preferences> by preferencesDataStore(name = "xmediator_datastore")

internal val Context.waterfallDataStore: DataStore<Preferences> by preferencesDataStore(name = "xmediator_waterfall_datastore")
