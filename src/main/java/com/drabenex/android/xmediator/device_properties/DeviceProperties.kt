/*
 * Keeps one global registry of property providers and merges their key-value maps. initialize must
 * run first: it installs the caller's providers followed by the shared CustomProvider, then
 * initializes each one in turn on the Default dispatcher. Both getInfoMap overloads go through
 * filterInfoMap, which copies each selected provider's map into one mutable map in list order. On
 * a duplicate key the later provider therefore wins, and the CustomProvider, being last, overrides
 * all others. Custom properties are written and read through that same CustomProvider instance.
 */
package com.drabenex.android.xmediator.device_properties

import android.app.Application
import com.drabenex.android.xmediator.device_properties.device.custom.CustomProvider
import com.drabenex.android.xmediator.device_properties.device.hardware.HardwareProvider
import com.drabenex.android.xmediator.device_properties.device.lifecycle.LifecycleProvider
import com.drabenex.android.xmediator.device_properties.device.memory.MemoryProvider
import com.drabenex.android.xmediator.device_properties.device.network.NetworkProvider
import com.drabenex.android.xmediator.device_properties.device.software.SoftwareProvider
import com.drabenex.android.xmediator.device_properties.domain.CustomKey
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider
import com.drabenex.android.xmediator.device_properties.domain.key
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.reflect.KClass

object DeviceProperties : AutoCloseable {

    /**
     * Exposes only the default providers list; these are never placed in providers unless the
     * caller passes them to initialize.
     */
    val allProviders: List<PropertyProvider>
        get() = defaultProviders

    private val defaultProviders = listOf(
        NetworkProvider(),
        MemoryProvider(),
        HardwareProvider(),
        SoftwareProvider(),
        LifecycleProvider()
    )
    private val customProvider = CustomProvider()
    /**
     * Empty until initialize runs, so before that getInfoMap returns an empty map and close does
     * nothing.
     */
    internal var providers = listOf<PropertyProvider>()

    suspend fun initialize(application: Application, customProviders: List<PropertyProvider>) {
        // Reassigned on each call, so a second initialize replaces the earlier custom list rather
        // than adding to it.
        providers = customProviders.toList() + customProvider

        withContext<Unit>(Dispatchers.Default) {
            providers.forEach { it.initialize(application) }
        }
    }

    fun getInfoMap(infoLevel: InfoLevel = InfoLevel.UNSET): Map<String, Any> = filterInfoMap(
        { true },
        infoLevel
    )

    /**
     * A provider matches only when its runtime class equals a listed class exactly, so subclasses
     * of a listed class are left out.
     */
    fun getInfoMap(
        classes: List<KClass<out PropertyProvider>>,
        infoLevel: InfoLevel = InfoLevel.UNSET
    ): Map<String, Any> = filterInfoMap(
        { classes.contains(it::class) },
        infoLevel
    )

    fun addCustomProperty(pair: Pair<String, Any>, infoLevel: InfoLevel = InfoLevel.UNSET) =
        customProvider.addProperty(pair, infoLevel)

    /**
     * UNSET is passed through to the CustomProvider, which resolves it to its own constructor
     * level; an absent key yields null.
     */
    fun getCustomProperty(key: Key, infoLevel: InfoLevel=  InfoLevel.UNSET): Any? = customProvider.getInfoMap(infoLevel).retrieve(key, null)

    /**
     * The infoLevel goes to every selected provider unchanged, and each provider decides on its
     * own how to treat UNSET.
     */
    private fun filterInfoMap(filter: (PropertyProvider) -> Boolean, infoLevel: InfoLevel) =
        mutableMapOf<String, Any>().apply {
            providers
                .filter(filter)
                .forEach { putAll(it.getInfoMap(infoLevel)) }
        }


    override fun close() {
        providers.forEach { it.close() }
    }
}

fun Map<String, Any?>.toJsonString(): String = JSONObject(this).toString()

/**
 * Looks the value up under the key's stored (lowercased) name, see [key]. containsKey is used so a
 * key mapped to null yields null, not the default; the cast is unchecked, so a wrong T fails at the
 * caller.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.retrieve(key: Key, default: T): T =
    if (containsKey(key.key())) this[key.key()] as T else default

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.retrieve(key: CustomKey, default: T): T =
    if (containsKey(key.key())) this[key.key()] as T else default

/**
 * Gives Java callers a static form of the extension under the name retrieveFrom.
 */
@JvmName("retrieveFrom")
fun <T> retrieve(map: Map<String, Any?>, key: Key, default: T): T = map.retrieve(key, default)

@JvmName("retrieveFrom")
fun <T> retrieve(map: Map<String, Any?>, key: CustomKey, default: T): T = map.retrieve(key, default)
