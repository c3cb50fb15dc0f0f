package `in`.xiandan.countdowntimer

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the countdown library (not served by any registry): counts [millisInFuture] down in
 * [countDownInterval] steps on the main looper. pause and resume act only on a running or paused
 * countdown.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var millisLeft = millisInFuture
    private var running = false
    private var paused = false

    private val tick = object : Runnable {
        override fun run() {
            millisLeft -= countDownInterval
            if (millisLeft <= 0) {
                millisLeft = 0
                running = false
                listener?.onFinish()
            } else {
                listener?.onTick(millisLeft)
                handler.postDelayed(this, countDownInterval)
            }
        }
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(tick)
        millisLeft = millisInFuture
        running = true
        paused = false
        listener?.onTick(millisLeft)
        handler.postDelayed(tick, countDownInterval)
    }

    fun pause() {
        if (running && !paused) {
            handler.removeCallbacks(tick)
            paused = true
        }
    }

    fun resume() {
        if (running && paused) {
            paused = false
            handler.postDelayed(tick, countDownInterval)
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
