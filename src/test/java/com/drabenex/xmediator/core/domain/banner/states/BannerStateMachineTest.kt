package com.drabenex.xmediator.core.domain.banner.states

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules of the banner state machine Banner runs every step through: only a load may start,
 * a fill counts only while loading, a second load waits for the first, and a failed refresh keeps
 * the banner loaded. (A destroyed banner refusing a load: BannerFastImpressionTest.)
 */
class BannerStateMachineTest {

    private val machine = BannerStateMachine {}
    private val done = mutableListOf<BannerAction>()

    private fun act(action: BannerAction) = machine.transition(action) { done += action }

    @Test
    fun `before a load, a fill or a no fill is refused`() {
        act(BannerAction.Fill)
        act(BannerAction.NoFill)
        act(BannerAction.RequestFailed)

        assertEquals(EmptyState.INSTANCE, machine.state)
        assertEquals(emptyList<BannerAction>(), done)
    }

    @Test
    fun `a load while loading is refused, and a failed load allows a new one`() {
        act(BannerAction.Load)
        act(BannerAction.Load)
        act(BannerAction.NoFill)
        act(BannerAction.Load)

        assertEquals(LoadingState.INSTANCE, machine.state)
        assertEquals(listOf(BannerAction.Load, BannerAction.NoFill, BannerAction.Load), done)
    }

    @Test
    fun `a refresh that fails keeps the banner loaded`() {
        act(BannerAction.Load)
        act(BannerAction.Fill)
        act(BannerAction.Load)
        assertEquals(RefreshingState.INSTANCE, machine.state)

        act(BannerAction.RequestFailed)
        assertEquals(LoadedState.INSTANCE, machine.state)
    }
}
