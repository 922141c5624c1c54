package com.drabenex.xmediator.core.domain.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EitherTest {

    @Test
    fun `plain error builds an Either instead of throwing`() {
        val result: Either<String, Int> = error("boom")

        assertEquals(Either.Error<String, Int>("boom"), result)
    }

    @Test
    fun `map and flatMap run on a success and skip an error`() {
        val ok: Either<String, Int> = 2.success()
        val failed: Either<String, Int> = "no".error()

        assertEquals(success(6), ok.map { it * 3 })
        assertEquals(error("odd"), ok.flatMap { "odd".error() })
        assertEquals(error("no"), failed.map { it * 3 })
        assertNull(failed.getValue())
    }

    @Test
    fun `side effects keep the original value unless they fail`() {
        val ok: Either<String, Int> = 2.success()
        val failed: Either<String, Int> = "no".error()

        assertEquals(ok, ok.alsoOnSuccess { Unit.success() })
        assertEquals(error("side"), ok.alsoOnSuccess { "side".error() })
        assertEquals(failed, failed.doOnError { Unit.success() })
        assertEquals(success(0), failed.mapOnError { 0.success() })
    }
}
