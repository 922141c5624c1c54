/*
 * Banner refresh setting: either never, or a period in milliseconds.
 */
package com.drabenex.xmediator.core.domain.banner

sealed class AutorefreshTime {

    object Never : AutorefreshTime()

    class Milliseconds(val value: Long) : AutorefreshTime()
}
