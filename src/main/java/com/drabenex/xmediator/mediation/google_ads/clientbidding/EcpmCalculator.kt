package com.drabenex.xmediator.mediation.google_ads.clientbidding

import com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm.CalculatedEcpm
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.IdentityHashMap

/**
 * All flags default to false, so by default only the two fixed field paths are tried.
 */
class EcpmCalculator(
    private val logger: GoogleLogger,
    private val nonZeroAdjust: Boolean = false,
    private val useFormatCalculation: Boolean = false,
    private val useExhaustiveCalculation: Boolean = false,
    private val useLongFieldStrategy: Boolean = false
) {

    private fun strategy1(info: ResponseInfo): CalculatedEcpm? {
        logger.debug { "Using strategy 1..." }
        return readEcpm(info, listOf("zza", "zza", "h", "d"))
    }

    /**
     * Walks the named fields from the ResponseInfo, then "ae", then reads "d". A missing field, a
     * null or a bad cast is caught here and gives null, so the caller moves on to its next
     * strategy.
     */
    private fun readEcpm(info: ResponseInfo, path: List<String>): CalculatedEcpm? = try {
        var current: Any = info
        for (name in path) {
            current = getField(current, name)
        }
        current = getField(current, "ae")
        val valueMicros = getField(current, "d").toString().toFloat()
        // Divides by 1000, so d = 2500 gives 2.5. An exact 0 becomes 0.001 only when nonZeroAdjust
        // is set.
        val ecpm = (valueMicros / 1000).let { if (it == 0f && nonZeroAdjust) it + 0.001f else it }
        CalculatedEcpm("USD", ecpm)
    } catch (e: Exception) {
        logger.error { "Could not estimate ecpm. Error: ${e.message}" }
        null
    }

    private fun calculateInterstitial(it: InterstitialAd): CalculatedEcpm? {
        if (!useFormatCalculation) return null
        logger.debug { "Using format calculation..." }
        val path = listOf("zzc", "zza", "a", "a", "i", "b", "a")
        return calculateFromPath(it, path)
    }

    private fun calculateRewarded(it: RewardedAd): CalculatedEcpm? {
        if (!useFormatCalculation) return null
        logger.debug { "Using format calculation..." }
        val path = listOf("zzb", "zza", "b", "i", "b", "a")
        return calculateFromPath(it, path)
    }

    private fun calculateFromPath(o: Any, path: List<String>): CalculatedEcpm? = try {
        var current = o
        for (name in path) {
            current = getField(current, name)
        }
        // first() throws on an empty list; the catch below turns that into null.
        val ads = current as ArrayList<*>
        val ad = ads.first()
        var responseInfo = getField(ad!!, "ae")
        val valueMicros = getField(responseInfo, "d").toString().toFloat()
        val ecpm = (valueMicros / 1000).let { if (it == 0f && nonZeroAdjust) it + 0.001f else it }
        CalculatedEcpm("USD", ecpm)
    } catch (e: Exception) {
        logger.error { "Could not estimate ecpm. Error: ${e.message}" }
        null
    }

    @Suppress("LoopWithTooManyJumpStatements")
    private fun searchExhaustive(o: Any?, visited: MutableSet<Any>): CalculatedEcpm? {
        if (o == null) return null
        // Objects are tracked by identity, so cycles in the object graph end the recursion
        // instead of looping forever.
        if (o in visited) return null
        visited.add(o)

        var cls: Class<*>? = o.javaClass
        // Climbs superclasses but stops at Class, so it never descends into reflection metadata.
        while (cls != null && cls != Class::class.java) {
            for (f in cls.declaredFields) {
                f.isAccessible = true
                if (f.type == String::class.java) {
                    val s = f.get(o) as? String
                    // The first String field equal to "USD" ends the search for this object. In
                    // long-field mode the same class must have exactly one primitive long field,
                    // otherwise null is returned without looking further. The other mode throws if
                    // "d" is absent.
                    if (s == "USD") {
                        if (useLongFieldStrategy) {
                            val foundLongField = cls.declaredFields
                                .filter { it.type == Long::class.javaPrimitiveType }.singleOrNull()
                            val ecpm2 = foundLongField?.let {
                                it.isAccessible = true
                                val longValue = it.get(o).toString().toFloat()
                                CalculatedEcpm("USD", longValue / 1000)
                            }
                            return ecpm2
                        } else {
                            val foundLongField = cls.getDeclaredField("d")
                            foundLongField.isAccessible = true
                            val longValue = foundLongField.get(o).toString().toFloat()
                            return CalculatedEcpm("USD", longValue / 1000)
                        }
                    }
                }

                // 2) Si el campo no es primitivo, recorre recursivamente
                val childType = f.type
                // Exceptions from this walk are not caught here; they reach the catch in
                // calculateEcpmOf.
                if (!childType.isPrimitive) {
                    val child = f.get(o)
                    searchExhaustive(child, visited)?.let {
                        // devolvemos inmediatamente el primer hallazgo con unidad
                        return it
                    }
                }
            }
            cls = cls.superclass
        }

        // 3) Si es un Map -> recorre entradas
        if (o is Map<*, *>) {
            // Only map values are searched, never keys.
            for ((_, v) in o) {
                searchExhaustive(v, visited)?.let { return it }
            }
        } else if (o is Collection<*>) {
            for (item in o) {
                searchExhaustive(item, visited)?.let { return it }
            }
        }
        return null
    }

    /**
     * Looks on the object's own class, then only one level up; a field declared further up still
     * throws NoSuchFieldException.
     */
    private fun getField(o: Any, name: String): Any {
        val field = try {
            o.javaClass.getDeclaredField(name)
        } catch (_: NoSuchFieldException) {
            o.javaClass.superclass.getDeclaredField(name)
        }
        field.isAccessible = true
        return field.get(o)
    }

    private fun strategy2(info: ResponseInfo): CalculatedEcpm? {
        logger.debug { "Using strategy 2..." }
        // Differs from strategy1 only in the last path element, "e" instead of "d".
        return readEcpm(info, listOf("zza", "zza", "h", "e"))
    }

    private fun calculateExhaustive(o: ResponseInfo): CalculatedEcpm? {
        if (!useExhaustiveCalculation) return null
        logger.debug { "Using exhaustive calculation..." }
        return try {
            searchExhaustive(o, Collections.newSetFromMap(IdentityHashMap<Any, Boolean>()))
        } catch (e: StackOverflowError) {
            logger.error { "Could not estimate ecpm. Error: object graph too deep" }
            null
        }
    }

    /**
     * Reflection runs on Dispatchers.Default. A null AdView or responseInfo gives null. Cheaper
     * fixed paths go first and the exhaustive walk goes last. Each step yields null when disabled
     * or failing.
     */
    suspend fun calculateEcpmOf(it: AdView?): CalculatedEcpm? = withContext(Dispatchers.Default) {
        try {
            val start = System.currentTimeMillis()
            logger.debug { "Starting calculation of ecpm:" }

            val ecpm = (it?.responseInfo?.let { strategy1(it) })
                ?: (it?.responseInfo?.let { strategy2(it) })
                ?: (it?.responseInfo?.let { calculateExhaustive(it) })

            val end = System.currentTimeMillis() - start
            logger.debug { "Ecpm is: $ecpm. Operation took $end ms." }
            return@withContext ecpm
        } catch (e: Exception) {
            logger.error { "Could not estimate ecpm. Banner class is: ${it?.let { AdView::class.java.name }}. Error: ${e.message}" }
            return@withContext null
        }
    }

    suspend fun calculateEcpmOf(it: InterstitialAd): CalculatedEcpm? = withContext(Dispatchers.Default) {
        try {
            val start = System.currentTimeMillis()
            logger.debug { "Starting calculation of ecpm:" }

            // The format-specific path sits between the fixed paths and the exhaustive walk.
            val ecpm = (strategy1(it.responseInfo))
                ?: (strategy2(it.responseInfo))
                ?: (calculateInterstitial(it))
                ?: (calculateExhaustive(it.responseInfo))

            val end = System.currentTimeMillis() - start
            logger.debug { "Ecpm is: $ecpm. Operation took $end ms." }
            return@withContext ecpm
        } catch (e: Exception) {
            logger.error { "Could not estimate ecpm. Interstitial class is: ${it.javaClass.name}. Error: ${e.message}" }
            return@withContext null
        }
    }

    suspend fun calculateEcpmOf(it: RewardedAd): CalculatedEcpm? = withContext(Dispatchers.Default) {
        try {
            val start = System.currentTimeMillis()
            logger.debug { "Starting calculation of ecpm:" }

            val ecpm = (strategy1(it.responseInfo))
                ?: (strategy2(it.responseInfo))
                ?: (calculateRewarded(it))
                ?: (calculateExhaustive(it.responseInfo))

            val end = System.currentTimeMillis() - start
            logger.debug { "Ecpm is: $ecpm. Operation took $end ms." }
            return@withContext ecpm
        } catch (e: Exception) {
            logger.error { "Could not estimate ecpm. Rewarded class is: ${it.javaClass.name}. Error: ${e.message}" }
            return@withContext null
        }
    }
}
