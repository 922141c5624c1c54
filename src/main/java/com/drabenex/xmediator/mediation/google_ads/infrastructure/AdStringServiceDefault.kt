package com.drabenex.xmediator.mediation.google_ads.infrastructure

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.domain.AdStringService
import com.drabenex.xmediator.mediation.google_ads.utils.google
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * GETs the ad string on the IO dispatcher and answers on the main thread, where the Google SDK
 * expects its loads. A response that is not 2xx is an error. format ("BAN", "ITT" or "REW") only
 * tags the log lines.
 */
internal class AdStringServiceDefault(private val format: String) : AdStringService {

    override fun getAdString(adStringUrl: String, callback: (Either<HttpError, String>) -> Unit) {
        XMediatorLogger.debug(Category.google) { "($format) Fetching ad string" }
        CoroutineScope(Dispatchers.Main).launch {
            callback(withContext(Dispatchers.IO) {
                handleRequest {
                    client.newCall(Request.Builder().url(adStringUrl).build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        response.body!!.string()
                    }
                }
            })
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
