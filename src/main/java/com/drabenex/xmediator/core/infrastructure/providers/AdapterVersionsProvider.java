/*
 * Reads the version strings that mediation adapters publish as manifest meta-data and keeps them
 * in a map for the rest of the SDK. init asks the package manager for the app's own
 * ApplicationInfo with meta-data and copies each entry whose key starts with the mediation prefix.
 * A lookup failure is logged, not thrown. getAdapterVersions logs the map and returns it, so it
 * stays empty until init has run. Calling init again overwrites entries with the same key but
 * never removes any.
 */
package com.drabenex.xmediator.core.infrastructure.providers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drabenex.xmediator.core.domain.initialization.utils.LoggingCategoryKt;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterVersionsProvider {
    private final Context context;
    /**
     * Insertion-ordered mutable state that only init fills, so returned and logged entries follow
     * the order they were copied.
     */
    private final Map<String, String> adapterVersions = new LinkedHashMap();

    public AdapterVersionsProvider(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");

        this.context = applicationContext;
    }

    /**
     * Each call logs the whole map at info level under the init category, then hands out the
     * internal map itself, so callers can see later additions and can also modify it.
     */
    public final Map<String, String> getAdapterVersions() {
        XMediatorLogger.INSTANCE.info_brL6HTI(LoggingCategoryKt.getInit(Category.Companion),
                new AdapterVersionsLogMessage(this.adapterVersions));

        return this.adapterVersions;
    }

    public final void init() {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;

            // 128 = PackageManager.GET_META_DATA
            if (Build.VERSION.SDK_INT >= 33) {
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(128L));
            } else {
                applicationInfo = packageManager.getApplicationInfo(packageName, 128);
            }

            // Throws if the platform returned null, so the code below never dereferences a null
            // ApplicationInfo.
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "if (Build.VERSION.SDK_IN\u2026ageManager.GET_META_DATA)");

            // metaData is null when the manifest declares no <meta-data> at all; there are no
            // adapter versions to read then.
            if (applicationInfo.metaData == null) {
                return;
            }

            // Keep only the meta-data keys published by mediation adapters
            ArrayList<String> adapterKeys = new ArrayList<>();
            for (String key : applicationInfo.metaData.keySet()) {
                if (StringsKt.startsWith(key, "com.drabenex.xmediator.mediation", false)) {
                    adapterKeys.add(key);
                }
            }

            for (String adapterKey : adapterKeys) {
                Intrinsics.checkNotNullExpressionValue(adapterKey, "it");
                // The empty-string default is returned when the key has no String value, for
                // example an int stored under an adapter key, so that adapter is recorded with an
                // empty version.
                String version = applicationInfo.metaData.getString(adapterKey, "");
                Intrinsics.checkNotNullExpressionValue(version, "applicationInfo.metaData.getString(it, \"\")");
                this.adapterVersions.put(adapterKey, version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            XMediatorLogger.INSTANCE.error_brL6HTI(LoggingCategoryKt.getInit(Category.Companion),
                    new AdapterVersionsErrorMessage(e));
        }
    }
}
