/*
 * Holds the settings for remote logging: a Level, a set of Category values, and user id, app key
 * and country strings, all required non-null. The getters expose them within the module. allows
 * tests whether a category string is in the set: it unwraps each Category to its string with
 * unbox_impl and compares ignoring case. getAllowsAnyCategory runs that test with the category
 * "ANY".
 */
package com.drabenex.xmediator.core.domain.papertrail;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.Level;

import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogConfig {
    private final String appKey;
    private final Set<Category> categories;
    private final String country;
    private final Level level;
    private final String userId;

    public LogConfig(Level level, Set<Category> categories, String userId, String appKey, String country) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(country, "country");
        this.level = level;
        this.categories = categories;
        this.userId = userId;
        this.appKey = appKey;
        this.country = country;
    }

    /* Default-arguments constructor: each set bit in the mask replaces that argument with "". */
    public LogConfig(Level level, Set set, String userId, String appKey, String country, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets bits 4 and 8, so userId and appKey become "" while country is
        // kept; level and categories always pass through unchanged.
        this(level, set, (mask & 4) != 0 ? "" : userId, (mask & 8) != 0 ? "" : appKey, (mask & 16) != 0 ? "" : country);
    }

    public final Level getLevel$com_drabenex_android_xmediator_core() {
        return this.level;
    }

    public final String getUserId$com_drabenex_android_xmediator_core() {
        return this.userId;
    }

    public final String getAppKey$com_drabenex_android_xmediator_core() {
        return this.appKey;
    }

    public final String getCountry$com_drabenex_android_xmediator_core() {
        return this.country;
    }

    /* True if any configured category equals the given one, ignoring case. */
    public final boolean allows_oTgpyGU$com_drabenex_android_xmediator_core(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Iterable<Category> allowed = this.categories;
        boolean matches = false;
        // An empty collection skips the loop and returns false; an iterable that is not a
        // Collection is always walked.
        if (!(allowed instanceof Collection) || !((Collection) allowed).isEmpty()) {
            Iterator<Category> it = allowed.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (StringsKt.compareTo(it.next().unbox_impl(), category, true) == 0) {
                    matches = true;
                    break;
                }
            }
        }
        return matches;
    }

    public final boolean getAllowsAnyCategory$com_drabenex_android_xmediator_core() {
        // A set holding "any" in any letter case passes this check, but allows still returns false
        // for other categories that are not in the set.
        return allows_oTgpyGU$com_drabenex_android_xmediator_core(Category.constructor_impl("ANY"));
    }
}
