/*
 * Reports whether the app process is in the foreground and its lifecycle stage, both as lowercase
 * enum names under two keys, read fresh from ProcessLifecycleOwner on every getInfoMap call;
 * initialize and close hold no state and the requested level is not used.
 */
package com.drabenex.android.xmediator.device_properties.device.lifecycle;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabenex.android.xmediator.device_properties.domain.AppVisibility;
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel;
import com.drabenex.android.xmediator.device_properties.domain.Key;
import com.drabenex.android.xmediator.device_properties.domain.KeyKt;
import com.drabenex.android.xmediator.device_properties.domain.LifecycleStatus;
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

public final class LifecycleProvider implements PropertyProvider {
   @Override
   public void initialize(Application application) {
      Intrinsics.checkNotNullParameter(application, "application");
   }

   @Override
   public void close() {
   }

   @Override
   public Map<String, Object> getInfoMap(InfoLevel infoLevel) {
      Intrinsics.checkNotNullParameter(infoLevel, "infoLevel");
      Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
      Intrinsics.checkNotNullExpressionValue(state, "get().lifecycle.currentState");
      AppVisibility visibility = this.toVisibility(state);
      LifecycleStatus status = this.toLifecycleStatus(state);
      Pair[] pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.LIFECYCLE_APP_VISIBILITY), visibility.name().toLowerCase(Locale.US)), TuplesKt.to(KeyKt.key(Key.LIFECYCLE_STATUS), status.name().toLowerCase(Locale.US))};
      return MapsKt.mapOf(pairs);
   }

   private final AppVisibility toVisibility(Lifecycle.State state) {
      // Only RESUMED counts as foreground; a process that is STARTED but not resumed is reported
      // as background.
      return state.isAtLeast(Lifecycle.State.RESUMED) ? AppVisibility.FOREGROUND : AppVisibility.BACKGROUND;
   }

   private final LifecycleStatus toLifecycleStatus(Lifecycle.State state) {
      // Checked from the highest state down: RESUMED maps to resumed, STARTED to paused, CREATED
      // to created, and INITIALIZED or DESTROYED to unknown.
      return state.isAtLeast(Lifecycle.State.RESUMED) ? LifecycleStatus.RESUMED : (state.isAtLeast(Lifecycle.State.STARTED) ? LifecycleStatus.PAUSED : (state.isAtLeast(Lifecycle.State.CREATED) ? LifecycleStatus.CREATED : LifecycleStatus.UNKNOWN));
   }
}
