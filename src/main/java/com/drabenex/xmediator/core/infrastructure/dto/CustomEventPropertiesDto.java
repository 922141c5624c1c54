package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.api.entities.CustomProperties;

import java.util.Map;

import x6.g_2;
import x6.l_2;

public final class CustomEventPropertiesDto {
   public static final CustomEventPropertiesDto.Companion Companion = new CustomEventPropertiesDto.Companion(null);

   /**
    * The class cannot be instantiated; only the companion's from is reachable.
    */
   private CustomEventPropertiesDto() {
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(g_2 marker) {
         this();
      }

      public final Map<String, Object> from(CustomProperties customProperties) {
         l_2.f(customProperties, "customProperties");
         // Returns getAll() directly without building a new map here.
         return customProperties.getAll();
      }
   }
}
