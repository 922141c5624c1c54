/*
 * Holds a loosely typed property map and turns it into CustomProperties by dispatching on each
 * value's runtime type. The static put helpers delegate to Companion, which writes a boxed value
 * into a map the caller supplies, so a caller can fill a map before wrapping it in this class.
 * toCustomProperties walks every entry once and calls the builder method that matches the value's
 * type. Entries whose value is null, or of any type not listed, are skipped without error.
 */
package com.drabenex.android.xmediator.unityproxy.dto;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.CustomPropertiesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class CustomPropertiesDto {
    public static final Companion Companion = new Companion();
    private final Map<String, Object> properties;

    public CustomPropertiesDto(Map<String, ? extends Object> properties) {
        // Stores the given map itself, not a copy, so later changes to that map show up in
        // toCustomProperties.
        this.properties = (Map<String, Object>) properties;
    }

    public static final void putBool(Map<String, Object> map, String key, boolean value) {
        Companion.putBool(map, key, value);
    }

    public static final void putDouble(Map<String, Object> map, String key, double value) {
        Companion.putDouble(map, key, value);
    }

    public static final void putFloat(Map<String, Object> map, String key, float value) {
        Companion.putFloat(map, key, value);
    }

    public static final void putInt(Map<String, Object> map, String key, int value) {
        Companion.putInt(map, key, value);
    }

    public static final void putString(Map<String, Object> map, String key, String value) {
        Companion.putString(map, key, value);
    }

    public static final void putStringSet(Map<String, Object> map, String key, String[] value) {
        Companion.putStringSet(map, key, value);
    }

    public final Map<String, Object> getProperties() {
        return properties;
    }

    public final CustomProperties toCustomProperties() {
        return CustomPropertiesKt.buildCustomProperties(builder -> {
            for (Map.Entry<String, Object> entry : getProperties().entrySet()) {
                Object value = entry.getValue();
                // The checks run in order and the first match wins; each branch ends with
                // continue, so a value is added only once.
                if (value instanceof Boolean) {
                    builder.addBoolean(entry.getKey(), (Boolean) value);
                    continue;
                }
                if (value instanceof Integer) {
                    builder.addInt(entry.getKey(), ((Number) value).intValue());
                    continue;
                }
                // A Long stays a long rather than being narrowed; for example, 5000000000L would
                // overflow an int.
                if (value instanceof Long) {
                    builder.addLong(entry.getKey(), ((Number) value).longValue());
                    continue;
                }
                if (value instanceof Float) {
                    builder.addFloat(entry.getKey(), ((Number) value).floatValue());
                    continue;
                }
                if (value instanceof Double) {
                    builder.addDouble(entry.getKey(), ((Number) value).doubleValue());
                    continue;
                }
                if (value instanceof String) {
                    builder.addString(entry.getKey(), (String) value);
                    continue;
                }
                // Collections and arrays are stored as sets of their elements' string forms
                if (value instanceof Collection) {
                    String key = entry.getKey();
                    Iterable<?> iterable = (Iterable<?>) value;
                    // Since value is a Collection here, this presizes the list to the collection's
                    // size.
                    Collection<String> strings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Object item : iterable) {
                        // String.valueOf turns a null element into the text null and others into
                        // their toString. The set then merges duplicates, so [1, 1, 2] gives {1,
                        // 2}.
                        strings.add(String.valueOf(item));
                    }
                    builder.addStringSet(key, CollectionsKt.toSet(strings));
                    continue;
                }
                // String[] values from putStringSet reach this branch, because an array is not a
                // Collection. Primitive arrays such as int[] are not Object[], so they match no
                // branch and are dropped.
                if (value instanceof Object[]) {
                    String key = entry.getKey();
                    Object[] items = (Object[]) value;
                    Collection<String> strings = new ArrayList<>(items.length);
                    for (Object item : items) {
                        strings.add(String.valueOf(item));
                    }
                    builder.addStringSet(key, CollectionsKt.toSet(strings));
                }
            }
            // The builder lambda must return Unit.
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {

        private Companion() {
        }

        public final void putBool(Map<String, Object> map, String key, boolean value) {
            // The value is autoboxed to Boolean. The other put methods likewise box to Double,
            // Float and Integer, which toCustomProperties maps back to the matching builder call.
            map.put(key, value);
        }

        public final void putDouble(Map<String, Object> map, String key, double value) {
            map.put(key, value);
        }

        public final void putFloat(Map<String, Object> map, String key, float value) {
            map.put(key, value);
        }

        public final void putInt(Map<String, Object> map, String key, int value) {
            map.put(key, value);
        }

        public final void putString(Map<String, Object> map, String key, String value) {
            map.put(key, value);
        }

        public final void putStringSet(Map<String, Object> map, String key, String[] value) {
            // Stores the raw array; it becomes a string set only later, in toCustomProperties.
            map.put(key, value);
        }
    }
}
