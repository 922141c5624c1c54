package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserPropertiesDto {
    public static final Companion Companion = new Companion(null);
    // Static form of Companion.from, so Kotlin callers can write UserPropertiesDto.from(...).
    public static Map<String, Object> from(UserProperties userProperties) { return Companion.from$com_drabenex_android_xmediator_core(userProperties); }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Insertion-ordered map with app_user_id first when present. The id is skipped if it is
         * null or if StringsKt.isBlank(userId) is true.
         */
        public final Map<String, Object> from$com_drabenex_android_xmediator_core(UserProperties userProperties) {
            Intrinsics.checkNotNullParameter(userProperties, "userProperties");
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            String userId = userProperties.getUserId();
            if (!(userId == null || StringsKt.isBlank(userId))) {
                linkedHashMap.put("app_user_id", userProperties.getUserId());
            }
            // Added after the id, so a custom property named app_user_id replaces the user id.
            linkedHashMap.putAll(userProperties.getCustomProperties().getAll());
            return linkedHashMap;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private UserPropertiesDto() {
    }
}
