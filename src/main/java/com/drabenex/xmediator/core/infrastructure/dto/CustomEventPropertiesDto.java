/*
 * Turns CustomProperties into the plain key-value map used as event properties by returning
 * whatever getAll yields. The class has only a private constructor, so all use goes through the
 * companion or the static from.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.CustomProperties;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomEventPropertiesDto {
   public static final CustomEventPropertiesDto.Companion Companion = new CustomEventPropertiesDto.Companion(null);
   // Static form of Companion.from, so Kotlin callers can write CustomEventPropertiesDto.from(...).
   public static Map<String, Object> from(CustomProperties customProperties) { return Companion.from(customProperties); }

   private CustomEventPropertiesDto() {
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Map<String, Object> from(CustomProperties customProperties) {
         Intrinsics.checkNotNullParameter(customProperties, "customProperties");
         // No filtering or renaming: keys and values pass through exactly as CustomProperties
         // holds them.
         return customProperties.getAll();
      }
   }
}
