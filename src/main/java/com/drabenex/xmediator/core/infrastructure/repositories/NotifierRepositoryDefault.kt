/*
 * Sends a tracking event and its payload to the notifier API, choosing between two API methods by
 * a global toggle.
 */
package com.drabenex.xmediator.core.infrastructure.repositories

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.tracking.Event
import com.drabenex.xmediator.core.domain.tracking.NotificationPayload
import com.drabenex.xmediator.core.domain.tracking.NotifierRepository
import com.drabenex.xmediator.core.infrastructure.api.NotifierApi
import com.drabenex.xmediator.core.infrastructure.dto.NotificationPayloadDto
import com.drabenex.xmediator.core.infrastructure.dto.eventName
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

internal class NotifierRepositoryDefault(
    private val notifierApi: NotifierApi
) : NotifierRepository {
    override suspend fun notify(
        event: Event,
        payload: NotificationPayload
    ): Either<HttpError, Unit> =
        handleRequest {
            // The toggle is read on every call, so a change in XMediatorToggles applies to the
            // next notification. Both branches send the same event name and converted payload;
            // only the API method differs.
            if (XMediatorToggles.isWaterfallPacingEnabled) {
                notifierApi.notifyX3m(
                    event.eventName(),
                    NotificationPayloadDto.from(payload)
                )
            } else {
                notifierApi.notify(
                    event.eventName(),
                    NotificationPayloadDto.from(payload)
                )
            }
        }
}
