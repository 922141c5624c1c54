package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * Filters remote logging by level and category, and holds the user, app key and country values
 * attached to log lines. userId, appKey and country default to "".
 */
class LogConfig(
    internal val level: Level,
    private val categories: Set<Category>,
    internal val userId: String = "",
    internal val appKey: String = "",
    internal val country: String = "",
) {

    /**
     * True if any configured category equals the given one, ignoring case. An empty category set
     * allows nothing.
     */
    internal fun allows(category: String): Boolean =
        categories.any { it.marker.compareTo(category, ignoreCase = true) == 0 }

    /**
     * True only when the set holds "ANY" in some casing. The allows method treats ANY as a
     * literal, not a wildcard.
     */
    internal val allowsAnyCategory: Boolean
        get() = allows("ANY")

    companion object {
        /**
         * Java callers cannot build a Category (a value class), so they pass the marker strings here.
         */
        @JvmStatic
        fun categoriesOf(markers: Collection<String>): Set<Category> = markers.map { Category(it) }.toSet()
    }
}
