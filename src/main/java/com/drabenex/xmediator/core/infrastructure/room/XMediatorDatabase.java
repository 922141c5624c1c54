/*
 * Provides one process-wide Room database, named xmediator_db, through which callers reach the
 * waterfall DAO. The first getInstance call builds it under a lock, and later calls return the
 * cached instance without locking. The companion also exposes a static coroutine scope on the IO
 * dispatcher for database work.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class XMediatorDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion(null);

    // Static form of Companion.getInstance, so Kotlin callers can write XMediatorDatabase.getInstance(context).
    public static XMediatorDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /**
     * Created once when the class loads and handed to callers through Companion.getScope.
     */
    private static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    /**
     * Marked volatile so the unlocked fast-path read sees a fully built database published by
     * another thread.
     */
    private static volatile XMediatorDatabase instance = null;

    public abstract WaterfallResultsDao waterfallResultDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CoroutineScope getScope() {
            return XMediatorDatabase.scope;
        }

        public final XMediatorDatabase getInstance(Context context) {
            XMediatorDatabase xMediatorDatabase = instance;
            if (xMediatorDatabase != null) {
                return xMediatorDatabase;
            }

            // The second check inside the lock ensures that two threads which both passed the
            // first check build only one database.
            synchronized (this) {
                if (instance != null) {
                    return instance;
                }
                // Uses the application context so the singleton does not keep a short-lived
                // context, such as an Activity, alive.
                Context applicationContext = context.getApplicationContext();
                androidx.room.RoomDatabase.Builder builder =
                        Room.databaseBuilder(applicationContext, XMediatorDatabase.class, "xmediator_db");
                // When the schema version changes without a migration, Room drops and recreates
                // the tables, and all stored rows are lost.
                builder.fallbackToDestructiveMigration();
                XMediatorDatabase build = (XMediatorDatabase) builder.build();
                instance = build;
                return build;
            }
        }
    }
}
