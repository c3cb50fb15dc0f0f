/*
 * CountDownTimerSupport calls these on the main looper.
 */
package `in`.xiandan.countdowntimer

/** Stand-in for the countdown library's listener (not served by any registry). */
interface OnCountDownTimerListener {
    fun onTick(millisUntilFinished: Long)

    fun onFinish()

    fun onCancel()
}
