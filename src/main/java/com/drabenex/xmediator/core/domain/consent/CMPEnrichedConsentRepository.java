/*
 * Suspend-style contract that yields a CMPEnrichedConsent through a coroutine continuation.
 */
package com.drabenex.xmediator.core.domain.consent;

import kotlin.coroutines.Continuation;

public interface CMPEnrichedConsentRepository {
    Object get(Continuation<? super CMPEnrichedConsent> continuation);
}
