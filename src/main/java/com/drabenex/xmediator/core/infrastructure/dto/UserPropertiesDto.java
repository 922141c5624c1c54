package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.UserProperties;

import g7.g_2;

import java.util.LinkedHashMap;
import java.util.Map;

import x6.l_2;

public final class UserPropertiesDto {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Insertion-ordered map with app_user_id first when present. The id is skipped if it is
         * null or if g_2.t(userId) is true.
         */
        public final Map<String, Object> from$com_drabenex_android_xmediator_core(UserProperties userProperties) {
            l_2.f(userProperties, "userProperties");
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            String userId = userProperties.getUserId();
            if (!(userId == null || g_2.t(userId))) {
                linkedHashMap.put("app_user_id", userProperties.getUserId());
            }
            // Added after the id, so a custom property named app_user_id replaces the user id.
            linkedHashMap.putAll(userProperties.getCustomProperties().getAll());
            return linkedHashMap;
        }

        public Companion(x6.g_2 marker) {
            this();
        }
    }

    private UserPropertiesDto() {
    }
}
