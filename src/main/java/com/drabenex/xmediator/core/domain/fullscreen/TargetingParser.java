/*
 * Turns a targeting map into one comma-separated keyword string of key:value pairs. toKeywords
 * wraps each map entry in an Entry, and joinEntries keeps the entries whose value has a supported
 * type and formats them through EntryFormatter and formatEntry. A list value is sent back through
 * toEntries and joinEntries, so each element becomes its own key:item pair and is filtered the
 * same way. For example, a map iterating genre "rock" then tags ["a", "b"] gives
 * "genre:rock,tags:a,tags:b". A value of another type, such as a Map, is dropped without any
 * error.
 */
package com.drabenex.xmediator.core.domain.fullscreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TargetingParser {
    private static final Companion companion = new Companion((DefaultConstructorMarker)null);
    @Deprecated
    private static final List<KClass<? extends Object>> supportedTypes;

    /**
     * Scans supportedTypes with KClass.isInstance and returns true on the first match, or false
     * when nothing matches.
     */
    private final boolean isSupportedType(final Object value) {
        Iterable<KClass<? extends Object>> types = supportedTypes;
        if (types instanceof Collection && ((Collection)types).isEmpty()) {
            return false;
        }

        for (KClass<? extends Object> type : types) {
            if (type.isInstance(value)) {
                return true;
            }
        }

        return false;
    }

    private final CharSequence formatEntry(final TargetingParser.Entry entry) {
        String key = entry.getKey();
        Object value = entry.getValue();
        // A list value is expanded into one key:item pair per element
        if (value instanceof List) {
            return this.joinEntries(this.toEntries(key, (List)value));
        }

        return this.formatPair(key, value);
    }

    /**
     * Pairs the same key with each element and keeps list order; an empty list gives no entries,
     * so that key yields an empty string.
     */
    private final List<TargetingParser.Entry> toEntries(final String key, final List<? extends Object> values) {
        Iterable<? extends Object> items = values;
        ArrayList<TargetingParser.Entry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));

        for (Object item : items) {
            entries.add(new TargetingParser.Entry(key, item));
        }

        return entries;
    }

    /**
     * Filters first, then joins with "," and no prefix or postfix; a limit of -1 means no
     * truncation, so the "..." marker never appears.
     */
    private final String joinEntries(final List<TargetingParser.Entry> entries) {
        Collection<TargetingParser.Entry> supported = new ArrayList<>();

        for (TargetingParser.Entry entry : entries) {
            if (this.isSupportedType(entry.getContent())) {
                supported.add(entry);
            }
        }

        return CollectionsKt.joinToString(supported, ",", "", "", -1, "...", new EntryFormatter());
    }

    public final String toKeywords(final Map<String, ? extends Object> targeting) {
        Intrinsics.checkNotNullParameter(targeting, (String)"targeting");
        // Entry rejects a null key or value, so a map holding a null value makes this call throw
        // instead of skipping that entry.
        Iterable<? extends Map.Entry<String, ? extends Object>> pairs = targeting.entrySet();
        ArrayList<TargetingParser.Entry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));

        for (Map.Entry<String, ? extends Object> pair : pairs) {
            entries.add(new TargetingParser.Entry(pair.getKey(), pair.getValue()));
        }

        return this.joinEntries(entries);
    }

    /**
     * Relies on the value's toString, so a Double 1.0 is written as "1.0".
     */
    private final String formatPair(final String key, final Object value) {
        return key + ":" + value;
    }

    static {
        // List is included so list values pass the filter and reach the expansion in formatEntry;
        // the order of the types only changes how long the scan takes.
        List types = CollectionsKt.listOf(new KClass[]{Reflection.getOrCreateKotlinClass(Boolean.TYPE), Reflection.getOrCreateKotlinClass(Integer.TYPE), Reflection.getOrCreateKotlinClass(String.class), Reflection.getOrCreateKotlinClass(Float.TYPE), Reflection.getOrCreateKotlinClass(Double.TYPE), Reflection.getOrCreateKotlinClass(List.class)});
        supportedTypes = (List)types;
    }

    /**
     * Immutable key and value pair; getValue and getContent return the same object.
     */
    private static final class Entry {
        private final String key;
        private final Object value;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof TargetingParser.Entry)) {
                return false;
            } else if (!Intrinsics.areEqual(this.key, ((TargetingParser.Entry)other).key)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.value, ((TargetingParser.Entry)other).value);
            }
        }

        public int hashCode() {
            // Both fields are non-null by construction, so hashing them cannot fail, and the
            // result agrees with equals.
            return this.key.hashCode() * 31 + this.value.hashCode();
        }

        @Override
        public String toString() {
            return "Entry(key=" + this.key + ", value=" + this.value + ")";
        }

        public Entry(final String key, final Object value) {
            super();
            Intrinsics.checkNotNullParameter(key, (String)"key");
            Intrinsics.checkNotNullParameter(value, (String)"value");
            this.key = key;
            this.value = value;
        }

        public final String getKey() {
            return this.key;
        }

        public final Object getValue() {
            return this.value;
        }

        public final Object getContent() {
            return this.value;
        }
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Inner class so that it can call formatEntry on its owning parser; joinToString uses it to
     * format each entry.
     */
    final class EntryFormatter extends Lambda<CharSequence> implements Function1<TargetingParser.Entry, CharSequence> {
        EntryFormatter() {
            super(1);
        }

        @Override
        public final CharSequence invoke(final TargetingParser.Entry it) {
            Intrinsics.checkNotNullParameter(it, (String)"it");
            return TargetingParser.this.formatEntry(it);
        }
    }
}
