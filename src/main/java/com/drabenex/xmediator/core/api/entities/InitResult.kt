/*
 * Initialization outcome, where success carries a session id and each error carries a fixed
 * numeric code and message.
 */
package com.drabenex.xmediator.core.api.entities

sealed class InitResult {
    data class Success(val sessionId: String) : InitResult()

    sealed class Error : InitResult() {

        abstract val errorCode: Int
        abstract val message: String

        /**
         * Codes 1 and 2 differ, so callers can branch on errorCode alone.
         */
        object RequestFailed : Error() {

            override val errorCode: Int = 1
            override val message: String = "Initialization request failed."
        }

        object ReInit : Error() {

            override val errorCode: Int = 2
            override val message: String = "SDK already initialized."
        }
    }
}
