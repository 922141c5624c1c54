/*
 * Persists logging toggles in a private SharedPreferences file and splits the incoming set into
 * level and category entries by prefix. save keeps only strings with the remote level or category
 * prefix, strips that prefix and writes the results as two string sets under the levels and
 * categories keys. Any other string is dropped. clear removes every key in the file, not just
 * those two.
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferencesLoggerRepository implements LoggerRepository {
    private final SharedPreferences preferences;

    public SharedPreferencesLoggerRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // clear wipes this whole file.
        this.preferences = context.getSharedPreferences("com.drabenex.xmediator.unity.logging", Context.MODE_PRIVATE);
    }

    // Returns the entries starting with the prefix, with the prefix removed
    private final Set<String> filterByPrefix(Set<String> set, String prefix) {
        // The prefix match is case-sensitive. For example, with prefix remote_level_ the set
        // {remote_level_debug, remote_category_net} gives {debug}, and an empty input gives an
        // empty set.
        ArrayList<String> matching = new ArrayList<>();
        for (String toggle : set) {
            if (StringsKt.startsWith(toggle, prefix, false)) {
                matching.add(toggle);
            }
        }
        // Presizes the list to the match count; 10 is only the fallback for iterables that are not
        // collections.
        Collection<String> stripped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
        Iterator<String> it = matching.iterator();
        while (it.hasNext()) {
            stripped.add(StringsKt.removePrefix(it.next(), prefix));
        }
        return CollectionsKt.toSet(stripped);
    }

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.LoggerRepository
    public void clear() {
        // apply updates the in-memory copy at once, writes to disk in the background and reports
        // no failure.
        this.preferences.edit().clear().apply();
    }

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.LoggerRepository
    public void save(Set<String> toggles) {
        Intrinsics.checkNotNullParameter(toggles, "toggles");
        // Both keys are written in one edit, so each save replaces the previous levels and
        // categories together. A prefix with no matches stores an empty set rather than keeping
        // the old one.
        this.preferences.edit().putStringSet("levels", filterByPrefix(toggles, "remote_level_")).putStringSet("categories", filterByPrefix(toggles, "remote_category_")).apply();
    }
}
