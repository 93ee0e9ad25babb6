/*
 * Repeats block on the Timer's own background thread, not the main thread. The returned Timer is
 * the only handle for stopping the runs with cancel.
 */
package com.appkit.common.util.timer

import java.util.Timer
import kotlin.concurrent.timerTask

object TimerUtils {

    /**
     * Runs block every periodMillis ms, the first time after one period, on a daemon Timer.
     */
    @JvmStatic
    fun schedule(periodMillis: Long, block: () -> Unit): Timer {
        val timer = Timer(true)
        timer.schedule(timerTask { block() }, periodMillis, periodMillis)
        return timer
    }
}
