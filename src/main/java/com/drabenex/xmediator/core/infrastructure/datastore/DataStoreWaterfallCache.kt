/*
 * Caches waterfall responses as JSON strings in a Preferences DataStore, keyed by placement id. On
 * save, a response is reduced to a CachedWaterfallDTO that drops prebid partner instances and
 * carries the cached-waterfall flag in notifyParams; it is written once per placement per
 * instance. On read, the stored string is parsed back into a WaterfallResponseDTO with a newly
 * generated lifecycle id. Clearing empties the whole store together with the in-memory record of
 * saved placements.
 */
package com.drabenex.xmediator.core.infrastructure.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.domain.waterfall.actions.WaterfallCache
import com.drabenex.xmediator.core.infrastructure.dto.ConfidenceDTO
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallResponseDTO
import com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import com.google.gson.Gson
import java.util.UUID

internal class DataStoreWaterfallCache(
    private val dataStore: DataStore<Preferences>,
    private val prebidPartnersRepository: PrebidPartnersRepository,
) : WaterfallCache {

    private val jsonSerializer = Gson()
    /**
     * Kept only in memory, so after the first save of a placement in this instance, later saves
     * for it are skipped until clean() empties it.
     */
    private val savedPlacementIds = mutableListOf<String>()

    private suspend fun editDataStore(placementId: String, serializedWaterfall: String) {
        // Errors are logged and not rethrown, so save goes on to mark the placement as saved even
        // when the write failed.
        try {
            dataStore.edit {
                it[stringPreferencesKey(placementId)] = serializedWaterfall
            }
        } catch (e: Exception) {
            XMediatorLogger.error(Category.waterfallCache) { "An error occurred while saving waterfall in cache" }
            XMediatorLogger.debug(Category.waterfallCache) { "exception: ${e.message}" }
        }
    }

    private fun serializeWaterfall(dto: WaterfallResponseDTO): String {
        val waterfallMember = toCachedWaterfall(dto)
        return jsonSerializer.toJson(waterfallMember)
    }

    /**
     * Only the lifecycle id is left out of the stored form, because it is regenerated on every
     * read.
     */
    private fun toCachedWaterfall(dto: WaterfallResponseDTO) = CachedWaterfallDTO(
        waterfallId = dto.waterfallId,
        autoRefresh = dto.autoRefresh,
        confidenceThreshold = dto.confidence?.threshold,
        confidenceTimeout = dto.confidence?.timeout,
        instances = dto.instances.filter {
            // Instances whose name is in the repository's prebid partner list are left out, so a
            // cached waterfall holds only the remaining instances.
            !prebidPartnersRepository.prebidPartners.contains(it.name)
        },
        notifyParams = dto.notifyParams.withCachedWaterfallFlag()
    )

    override suspend fun clean() {
        XMediatorLogger.info(Category.waterfallCache) { "Cache to clean" }
        dataStore.edit {
            it.clear()
        }
        // The cleared placements must be saved again on their next successful response.
        savedPlacementIds.clear()
    }

    override suspend fun get(placementId: String): WaterfallResponseDTO? {
        // first() takes the current snapshot of the preferences and stops collecting, so this
        // reads one value rather than observing changes.
        val serializedWaterfall = dataStore.data.map {
            it[stringPreferencesKey(placementId)]
        }.first()

        if (serializedWaterfall == null) {
            return null
        }

        // A string that Gson cannot map to CachedWaterfallDTO gives null, which callers see the
        // same as a missing entry.
        return try {
            val cachedWaterfall = jsonSerializer.fromJson(
                serializedWaterfall,
                CachedWaterfallDTO::class.java
            )

            cachedWaterfall.toWaterfallResponse()
        } catch (e: Exception) {
            XMediatorLogger.error(Category.waterfallCache) { "An error occurred deserializing cached waterfall for placementId: $placementId" }
            null
        }
    }

    private fun CachedWaterfallDTO.toWaterfallResponse(): WaterfallResponseDTO {
        // Confidence is rebuilt only when both parts were stored; for example, timeout 500 with a
        // null threshold yields no confidence at all.
        val confidence = if (confidenceTimeout != null && confidenceThreshold != null) {
            ConfidenceDTO(confidenceTimeout, confidenceThreshold)
        } else {
            null
        }

        // Every waterfall restored from the cache gets a fresh lifecycle id
        val lifecycleId = UUID.randomUUID().toString()

        return WaterfallResponseDTO(
            waterfallId,
            lifecycleId,
            autoRefresh,
            confidence,
            instances,
            notifyParams
        )
    }

    override suspend fun save(placementId: String, dto: WaterfallResponseDTO) {
        // The check runs before serialization, so a repeated save for a placement costs no JSON
        // work or DataStore write.
        if (savedPlacementIds.contains(placementId)) {
            XMediatorLogger.info(Category.waterfallCache) { "PlacementId: $placementId already saved" }
            return
        }

        val serializedWaterfall = serializeWaterfall(dto)
        // The full JSON is written to the info log on every first save of a placement.
        XMediatorLogger.info(Category.waterfallCache) { "Serialized waterfall: $serializedWaterfall" }
        editDataStore(placementId, serializedWaterfall)
        savedPlacementIds.add(placementId)
        XMediatorLogger.info(Category.waterfallCache) { "Save placementId: $placementId" }
    }

}

/**
 * Created once at file level, so waterfallCache returns the same Category instance on each access.
 */
private val waterfallCacheCategory = Category("WATERFALL-CACHE")

/**
 * This is the property key added by withCachedWaterfallFlag, and the value paired with it is
 * always true.
 */
const val CACHED_WATERFALL_KEY = "cached_waterfall"

// Returns the given properties with the cached-waterfall marker added, or only the marker when there are none.
internal fun Map<String, Any>?.withCachedWaterfallFlag(): Map<String, Any> =
    this?.plus(CACHED_WATERFALL_KEY to true) ?: mapOf(CACHED_WATERFALL_KEY to true)

/**
 * Adds the cache's log category to Category's companion, which lets calls above write
 * Category.waterfallCache.
 */
val Category.Companion.waterfallCache: Category
    get() = waterfallCacheCategory
