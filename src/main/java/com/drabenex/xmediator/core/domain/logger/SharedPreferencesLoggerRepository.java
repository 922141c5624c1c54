/*
 * Builds a logging configuration from a private shared-preferences file. The stored level strings
 * are reduced to the least verbose level, and the stored category strings are turned into
 * upper-case hyphenated names. These are joined by an instance id, the app key and the device's
 * country. getLogConfig reads the preferences again on every call and caches nothing.
 * isLoggingEnabled is checked separately and only tests whether both keys exist.
 */
package com.drabenex.xmediator.core.domain.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.drabenex.xmediator.core.domain.papertrail.LogConfig;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.Level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class SharedPreferencesLoggerRepository implements LoggerRepository {
    private final String appKey;
    private final Context context;
    private final String instanceId;
    private final SharedPreferences preferences;
    public SharedPreferencesLoggerRepository(Context context, String instanceId, String appKey) {
        this.context = context;
        this.instanceId = instanceId;
        this.appKey = appKey;
        // Opened once through the application context, and every read below goes to this one file.
        this.preferences = context.getApplicationContext().getSharedPreferences("com.drabenex.xmediator.unity.logging", Context.MODE_PRIVATE);
    }

    // Country of the device's primary locale, or "" when unavailable.
    private final String readCountry(Context context) {
        String country = null;
        Locale locale;
        // Below API 24 only the single Configuration.locale field is available, while from API 24
        // on the first LocaleList entry is the primary locale.
        if (Build.VERSION.SDK_INT < 24) {
            Configuration configuration2 = context.getResources().getConfiguration();
            country = ((configuration2 != null) && ((locale = configuration2.locale) != null)) ? locale.getCountry() : null;
            return country != null ? country : "";
        }
        Configuration configuration = context.getResources().getConfiguration();
        LocaleList localeList;
        if (configuration != null && (localeList = configuration.getLocales()) != null && (locale = localeList.get(0)) != null)
            country = locale.getCountry();
        return country != null ? country : "";
    }

    @Override
    public LogConfig getLogConfig() {
        Level loadLevel = loadLevel();
        Set<Category> loadCategories = loadCategories();
        String it = this.instanceId;
        if (it == null) {
            // A null instance id yields a new random UUID on each call, so repeated calls can
            // report different ids.
            it = UUID.randomUUID().toString();
        }
        String appKey = this.appKey;
        Context applicationContext = this.context.getApplicationContext();
        return new LogConfig(loadLevel, loadCategories, it, appKey, readCountry(applicationContext));
    }

    private final Level loadLevel() {
        Set<String> set;
        // The empty default covers a missing key, and the null check covers a null return, with
        // both leading to ERROR.
        if ((set = this.preferences.getStringSet("levels", SetsKt.emptySet())) != null) {
            List<Level> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(set, 10));
            for (String it : set) {
                Level level2;
                if (it != null) {
                    // Matching is case-sensitive, so "Info" or any unknown string, like a null
                    // entry, maps to ERROR.
                    switch (it) {
                        case "info":
                            level2 = Level.INFO;
                            break;
                        case "warn":
                            level2 = Level.WARN;
                            break;
                        case "debug":
                            level2 = Level.DEBUG;
                            break;
                        case "error":
                            level2 = Level.ERROR;
                            break;
                        default:
                            level2 = Level.ERROR;
                            break;
                    }
                } else {
                    level2 = Level.ERROR;
                }
                destination.add(level2);
            }
            // Pick the configured level with the lowest verbosity
            Iterator<Level> iterator = destination.iterator();
            Level result = null;
            if (iterator.hasNext()) {
                result = iterator.next();
                int verbosity = result.getVerbosity();
                while (iterator.hasNext()) {
                    Level candidate = iterator.next();
                    int candidateVerbosity = candidate.getVerbosity();
                    // The strict comparison keeps the earliest of levels with equal verbosity. For
                    // example, {info, error} returns whichever has the smaller getVerbosity()
                    // value.
                    if (verbosity > candidateVerbosity) {
                        result = candidate;
                        verbosity = candidateVerbosity;
                    }
                }
            }
            if (result != null) {
                return result;
            }
        }
        // Reached when the set is empty, since result stays null, or when it was null.
        return Level.ERROR;
    }

    private final Set<Category> loadCategories() {
        Set<String> set;
        if ((set = this.preferences.getStringSet("categories", SetsKt.emptySet())) != null) {
            List<String> replaced = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(set, 10));
            for (String value : set) {
                // An underscore becomes a hyphen before upper-casing. For example, "ad_load"
                // becomes "ad-load" and then "AD-LOAD".
                replaced.add(StringsKt.replace(value, "_", "-", false));
            }

            List<String> upperCased = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(replaced, 10));
            for (String value : replaced) {
                // Locale.ENGLISH keeps upper-casing independent of the device locale, for example
                // the Turkish dotted i.
                upperCased.add(value.toUpperCase(Locale.ENGLISH));
            }

            // The set merges entries that differed only in case or separator, e.g. "a_b" and "A-B".
            Set<Category> it = LogConfig.categoriesOf(upperCased);
            if (it != null) {
                // An empty stored set falls back to the single ANY category, as a missing key does
                // below.
                if (it.isEmpty()) {
                    it = LogConfig.categoriesOf(SetsKt.setOf("ANY"));
                }
                return it;
            }
        }
        return LogConfig.categoriesOf(SetsKt.setOf("ANY"));
    }

    @Override
    public boolean isLoggingEnabled() {
        // Only the presence of the keys is checked, so even empty stored sets count as enabled.
        return (this.preferences.contains("levels")) && (this.preferences.contains("categories"));
    }
}
