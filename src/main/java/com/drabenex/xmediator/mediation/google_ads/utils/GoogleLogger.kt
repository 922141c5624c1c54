/*
 * Builds log lines for the Google ads mediation code by putting the request's uuid, partner name
 * and iid in front of each message, then passes them to XMediatorLogger at the chosen level under
 * one Category. A logger is created once per load from GoogleLoadParams through buildLogger. After
 * that, every warning, debug, error and info call uses the same prefix.
 */
package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams

/**
 * The constructor is private, so instances come only from buildLogger, which copies uuid, iid and
 * partnerName out of GoogleLoadParams.
 */
class GoogleLogger private constructor(
    private val tag: Category,
    private val uuid: String?,
    private val partnerName: String?,
    private val iid: String?,
) {
    companion object {

        /**
         * category defaults to Category.google, but a caller can pass another Category to file the
         * same prefixed messages under a different tag.
         */
        fun buildLogger(params: GoogleLoadParams, category: Category = Category.google): GoogleLogger =
            GoogleLogger(
                tag = category,
                uuid = params.uuid,
                iid = params.iid,
                partnerName = params.partnerName
            )
    }

    fun warning(message: () -> String) {
        XMediatorLogger.warning(tag) {
            // Each identifier is added only when it is non-null, in the order uuid, partnerName,
            // iid. For example, uuid "u1", partnerName null and iid "7" give "(u1) (iid:7) "
            // followed by the message. message() runs only if XMediatorLogger runs this block.
            buildString {
                if (uuid != null)
                    append("($uuid) ")
                if (partnerName != null)
                    append("$partnerName ")
                if (iid != null)
                    append("(iid:$iid) ")
                append(message())
            }
        }
    }

    /**
     * Builds the same prefix as warning; only the XMediatorLogger level differs.
     */
    fun debug(message: () -> String) {
        XMediatorLogger.debug(tag) {
            buildString {
                if (uuid != null)
                    append("($uuid) ")
                if (partnerName != null)
                    append("$partnerName ")
                if (iid != null)
                    append("(iid:$iid) ")
                append(message())
            }
        }
    }

    fun error(message: () -> String) {
        XMediatorLogger.error(tag) {
            buildString {
                if (uuid != null)
                    append("($uuid) ")
                if (partnerName != null)
                    append("$partnerName ")
                if (iid != null)
                    append("(iid:$iid) ")
                append(message())
            }
        }
    }

    fun info(message: () -> String) {
        XMediatorLogger.info(tag) {
            buildString {
                if (uuid != null)
                    append("($uuid) ")
                if (partnerName != null)
                    append("$partnerName ")
                if (iid != null)
                    append("(iid:$iid) ")
                append(message())
            }
        }
    }
}
