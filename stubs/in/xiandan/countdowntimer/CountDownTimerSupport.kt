/*
 * start always restarts from the full length and reports a first tick at once. A paused timer
 * keeps its remaining time and resumes against a new end time.
 */
package `in`.xiandan.countdowntimer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Stand-in for the countdown library (not served by any registry): counts [millisInFuture] down in
 * [countDownInterval] steps on the main looper, measured against the clock so that late ticks do not
 * stretch it. pause and resume act only on a running or paused countdown.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var millisLeft = millisInFuture
    private var stopAt = 0L
    private var running = false
    private var paused = false

    private val tick = object : Runnable {
        override fun run() {
            millisLeft = stopAt - SystemClock.uptimeMillis()
            if (millisLeft <= 0) {
                millisLeft = 0
                running = false
                listener?.onFinish()
            } else {
                listener?.onTick(millisLeft)
                scheduleTick()
            }
        }
    }

    private fun scheduleTick() {
        handler.postDelayed(tick, minOf(countDownInterval, millisLeft))
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(tick)
        millisLeft = millisInFuture
        stopAt = SystemClock.uptimeMillis() + millisLeft
        running = true
        paused = false
        listener?.onTick(millisLeft)
        scheduleTick()
    }

    fun pause() {
        if (running && !paused) {
            handler.removeCallbacks(tick)
            millisLeft = stopAt - SystemClock.uptimeMillis()
            paused = true
        }
    }

    fun resume() {
        if (running && paused) {
            paused = false
            stopAt = SystemClock.uptimeMillis() + millisLeft
            scheduleTick()
        }
    }

    /** Stops without telling the listener. */
    fun stop() {
        handler.removeCallbacks(tick)
        running = false
        paused = false
    }

    fun cancel() {
        stop()
        listener?.onCancel()
    }
}
