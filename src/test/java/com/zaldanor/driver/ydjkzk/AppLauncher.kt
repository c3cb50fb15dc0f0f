/*
 * Shows what the app's first screen looks like. It launches the manifest's launcher activity, lets
 * the clock run for a second, prints every visible, non-blank text of the screen and of any
 * showing dialog, and draws both into a PNG. texts walks the view tree depth-first and skips whole
 * hidden subtrees, so text inside a gone container is left out. The dialog has its own window,
 * separate from the activity's decor view, so it is drawn separately on top.
 */
package com.zaldanor.driver.ydjkzk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (not part of the test run): starts the question-bank stand-in, starts
 * the app from the manifest's launcher under Robolectric, prints the texts of the screen it shows
 * and saves a screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        BankServer.ensureRunning()
        val app = RuntimeEnvironment.getApplication()
        val activity = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.launch()
        // One second on the clock lets delayed startup work run before the screen is read.
        idleFor(1)
        val screen = activity.window.decorView
        // A dialog is captured only if it is still showing.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("== ${activity.javaClass.simpleName}")
        (texts(screen) + (dialog?.let { texts(it) } ?: emptyList())).forEach { println(it) }

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // Alpha 0x80 is 128 of 255, about half-opaque black, which dims the screen behind the
            // dialog.
            canvas.drawARGB(0x80, 0, 0, 0)
            // Centres the dialog. For example, a 1080-wide screen and an 800-wide dialog give an x
            // offset of 140.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // The path is relative to the working directory of the run.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
