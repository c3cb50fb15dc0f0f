/*
 * Holds the helpers shared by the Robolectric tests. They launch activities, click views and lay
 * out list rows, then run the main looper so that posted work is done before the test asserts.
 * waitUntil polls for results that arrive from other threads. BankServer starts the local Python
 * question-bank server that some screens talk to.
 */
package com.zaldanor.driver.ydjkzk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.IOException
import java.net.Socket
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs every task already due on the main looper without moving its clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Moves the main looper's clock forward, running tasks posted with delays up to that point.
 */
fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Runs the main looper until [done] holds, for answers that come back from the stand-in server. */
fun waitUntil(done: () -> Boolean) {
    // 200 rounds of 50 ms give about ten seconds of sleeping before it gives up.
    repeat(200) {
        idle()
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/**
 * setup() takes the activity through create, start and resume, so its views exist on return.
 * Without an intent, an explicit one for the class is made.
 */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

/** The next Activity the app started, or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * The intent needs an explicit component. It is passed on unchanged, so the activity sees the
 * extras it was started with.
 */
fun Intent.launch(): Activity = launch(Class.forName(component!!.className).asSubclass(Activity::class.java), this)

fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** The row at [position], laid out and on screen. */
fun RecyclerView.row(position: Int): View {
    // A fixed 1080-pixel width and an unbounded height give the list a size before layout, so rows
    // get bound even if the list was never sized on screen.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(0, 0, 1080, measuredHeight)
    scrollToPosition(position)
    idle()
    // The !! fails if no row at that position was laid out.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.clickRow(position: Int) = row(position).performClick()

/** Starts the question-bank stand-in from stubs/server on 127.0.0.1:18090 unless it is up already. */
object BankServer {
    private const val PORT = 18090

    fun ensureRunning() {
        if (listening()) return
        // Output and errors both go to target/bank-server.log, and the script path is relative to
        // the test run's working directory.
        val process = ProcessBuilder("python3", "stubs/server/question_bank_server.py", PORT.toString())
            .redirectErrorStream(true)
            .redirectOutput(File("target/bank-server.log"))
            .start()
        // The server lives as long as the test JVM and is stopped when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // Waits up to about ten seconds, in 100 ms steps, for the port to accept connections.
        repeat(100) {
            if (listening()) return
            Thread.sleep(100)
        }
        throw IllegalStateException("the question-bank stand-in did not start")
    }

    // Any connection that opens counts as listening, whatever program holds the port.
    private fun listening() = try {
        Socket("127.0.0.1", PORT).close()
        true
    } catch (e: IOException) {
        false
    }
}
