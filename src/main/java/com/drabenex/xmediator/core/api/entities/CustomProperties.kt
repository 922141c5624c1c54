package com.drabenex.xmediator.core.api.entities

/**
 * Custom key-value properties.
 *
 * @property all                   All entries.
 */
data class CustomProperties(
    private val properties: Map<String, Any> = mapOf()
) {

    /**
     * Returns the backing map itself, including entries that have no typed getter.
     */
    val all: Map<String, Any>
        get() = properties

    /** Get a [Double] value associated with [key], or null if the value is not a [Double]. */
    @Suppress("unused")
    fun getDouble(key: String): Double? = properties[key] as? Double

    /** Get a [Float] value associated with [key], or null if the value is not a [Float]. */
    @Suppress("unused")
    fun getFloat(key: String): Float? = properties[key] as? Float

    /** Get a [Int] value associated with [key], or null if the value is not a [Int]. */
    @Suppress("unused")
    fun getInt(key: String): Int? = properties[key] as? Int

    /** Get a [Long] value associated with [key], or null if the value is not a [Long]. */
    @Suppress("unused")
    fun getLong(key: String): Long? = properties[key] as? Long

    /** Get a [String] value associated with [key], or null if the value is not a [String]. */
    @Suppress("unused")
    fun getString(key: String): String? = properties[key] as? String

    /** Get a [String] set value associated with [key], or null if the value is not a [Set]. */
    @Suppress("unused", "UNCHECKED_CAST")
    fun getStringSet(key: String): Set<String>? = properties[key] as? Set<String>

    override fun toString(): String = "CustomProperties(properties=$properties)"

    /**
     * Equality depends only on the map contents, so instances with the same entries are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomProperties) return false

        return properties == other.properties
    }

    override fun hashCode(): Int = properties.hashCode()

    /**
     * Adding a key that already exists replaces its value, so the last call wins. The getters do
     * no conversion: a value stored with addInt makes getLong and getDouble return null.
     */
    class Builder {

        private val entries = mutableMapOf<String, Any>()

        // There is no typed getter for booleans, so read them through all.
        fun addBoolean(key: String, value: Boolean): Builder = apply {
            entries[key] = value
        }

        fun addDouble(key: String, value: Double): Builder = apply {
            entries[key] = value
        }

        fun addFloat(key: String, value: Float): Builder = apply {
            entries[key] = value
        }

        fun addInt(key: String, value: Int): Builder = apply {
            entries[key] = value
        }

        fun addLong(key: String, value: Long): Builder = apply {
            entries[key] = value
        }

        fun addString(key: String, value: String): Builder = apply {
            entries[key] = value
        }

        // getStringSet checks only that the value is a Set, not its element type.
        fun addStringSet(key: String, value: Set<String>): Builder = apply {
            entries[key] = value
        }

        fun build(): CustomProperties = CustomProperties(entries.toMap())
    }
}
