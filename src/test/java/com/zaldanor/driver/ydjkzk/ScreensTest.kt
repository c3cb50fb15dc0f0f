/*
 * Drives the app's screens under Robolectric and checks what each user action produces: dial
 * intents, toasts, dialogs, started activities, saved files and clipboard text. Every test
 * launches its own activity through the shared helpers and clicks views, which also runs the main
 * looper. It then reads what Robolectric recorded, such as the next started intent, the latest
 * toast or the latest dialog. Those records are consumed or overwritten in order, so each check
 * must follow the click that produced it. Delayed work is reached with idleFor, and answers from
 * the local question-bank server are awaited with waitUntil.
 */
package com.zaldanor.driver.ydjkzk

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.driver.ydjkzk.feature.MainActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonPictureActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonTextActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.JydhActivity
import com.zaldanor.driver.ydjkzk.feature.setting.AboutUsActivity
import com.zaldanor.driver.ydjkzk.feature.setting.FeedbackActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferenceStore
import unnamed.RequestPermissionDialog
import unnamed.WebActivity
import unnamed.selector

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Reads a TextView's current text as a plain String, so styled text compares by its characters
     * only.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Screens that take their title from the "title" extra are launched this way, and the same
     * string is expected back in their title view.
     */
    private fun <T : Activity> launchTitled(type: Class<T>, title: String) =
        launch(type, Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title))

    /**
     * Pops the next started intent, fails unless it is a dial action, and returns its data, for
     * example "tel:110". A second call sees the following intent, not the same one.
     */
    private fun dialled() = nextStarted()!!.apply { assertEquals(Intent.ACTION_DIAL, action) }.data.toString()

    @Test
    fun emergencyNumbersDialFromBothTabsAndTheThreeButtons() {
        val screen = launch(JydhActivity::class.java)
        val insurers = screen.findViewById<RecyclerView>(R.id.rv_jydh_bxgs)
        // Six insurer rows are expected, and row 1 must dial 95519.
        assertEquals(6, insurers.adapter!!.itemCount)
        insurers.clickRow(1)
        assertEquals("tel:95519", dialled())
        // Switching to the second list must show it and hide the insurer list.
        screen.click(R.id.fl_jydh_dljy)
        val help = screen.findViewById<RecyclerView>(R.id.rv_jydh_dljy)
        assertEquals(View.VISIBLE, help.visibility)
        assertEquals(View.GONE, insurers.visibility)
        // The row's label holds more than the number, yet the dial below expects only tel:9511 to
        // reach the dialler.
        assertEquals("9511转5转2", help.row(0).findViewById<TextView>(R.id.tv_number).text.toString())
        help.clickRow(0)
        assertEquals("tel:9511", dialled())
        // dialled() runs after each button, so every button must start exactly one intent or the
        // next check reads the wrong one.
        for ((id, number) in listOf(R.id.ll_call_110 to "110", R.id.ll_call_122 to "122", R.id.ll_call_120 to "120")) {
            screen.click(id)
            assertEquals("tel:$number", dialled())
        }
    }

    @Test
    fun pictureIsSavedAsPngToDownloads() {
        val screen = launchTitled(CommonPictureActivity::class.java, "车辆图解")
        assertEquals("车辆图解", screen.text(R.id.tv_clyj_title))
        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(screen.contentResolver)
        // The test expects the screen's first insert into Downloads to come back as the URI ending
        // in 1. The image bytes written to that URI then land in saved.
        resolver.registerOutputStreamSupplier(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build()) { saved }
        screen.click(R.id.tv_clyj_save)
        // Saving completes after the click returns, so the toast is polled rather than checked
        // once.
        waitUntil { latestToast() == "保存本地成功" }
        // single() also fails if the screen inserted more than one row.
        val values = resolver.insertStatements.single().contentValues
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Download", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // 0x89 followed by P, N and G opens every PNG file, so this checks the format without
        // decoding the image.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), saved.toByteArray().copyOf(4))
    }

    @Test
    fun articlesShowTheirSectionAndHighlightTheLabels() {
        // The title alone decides which section is visible: this title shows ll_xfjfcjwq and hides
        // ll_xfjfzcjd.
        val myths = launchTitled(CommonTextActivity::class.java, "学法减分常见误区")
        assertEquals(View.VISIBLE, myths.findViewById<View>(R.id.ll_xfjfcjwq).visibility)
        assertEquals(View.GONE, myths.findViewById<View>(R.id.ll_xfjfzcjd).visibility)
        val first = myths.findViewById<TextView>(R.id.tv_1).text as Spanned
        // single() requires exactly one coloured span in the first paragraph. That span must cover
        // only the label text and use color_accent.
        val span = first.getSpans(0, first.length, ForegroundColorSpan::class.java).single()
        assertEquals("关键问题", first.substring(first.getSpanStart(span), first.getSpanEnd(span)))
        assertEquals(myths.getColor(R.color.color_accent), span.foregroundColor)
        assertTrue(myths.text(R.id.tv_12).startsWith("十二. 【实用指南】"))
        // Each remaining title must show its own section and leave the first one hidden.
        for ((title, section) in listOf("学法减分政策解读" to R.id.ll_xfjfzcjd, "了解平台审核规定" to R.id.ll_ljptgd, "学法减分被驳回" to R.id.ll_xfjfzbbh)) {
            val screen = launchTitled(CommonTextActivity::class.java, title)
            assertEquals(title, screen.text(R.id.tv_title))
            assertEquals(View.VISIBLE, screen.findViewById<View>(section).visibility)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_xfjfcjwq).visibility)
        }
    }

    @Test
    fun indicatorLightsOpenTheirDialog() {
        val main = launch(MainActivity::class.java)
        // Clicking ll_two brings up the indicator-light grid, which can only be found after that.
        main.click(R.id.ll_two)
        val grid = main.findViewById<RecyclerView>(R.id.rv_car_light)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // 21 items over 3 columns gives 7 rows. Position 20 is the last one, and row() scrolls to
        // it before its name is read.
        assertEquals(21, grid.adapter!!.itemCount)
        assertEquals("VSC", grid.row(20).findViewById<TextView>(R.id.tv_name).text.toString())
        // Tapping the first light opens a dialog naming it, and its sure button must close it.
        grid.clickRow(0)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("ABS", dialog.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.startsWith("该指示灯用来显示ABS工作情况"))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
    }

    /**
     * Every call launches a fresh MainActivity and opens the ll_three page, so nothing carries
     * over from an earlier call.
     */
    private fun mine(): MainActivity = launch(MainActivity::class.java).apply { click(R.id.ll_three) }

    @Test
    fun mineShowsVersionAndOpensItsPages() {
        val main = mine()
        assertEquals("V1.0.0", main.text(R.id.tv_version_code))
        main.click(R.id.cl_version_update)
        // The update check answers with a toast and starts no activity.
        assertEquals("您已是最新版本", latestToast())
        main.click(R.id.cl_feedback)
        // Only the intent's target class is checked here; the feedback screen is not launched.
        assertEquals(FeedbackActivity::class.java.name, nextStarted()!!.component!!.className)
        main.click(R.id.cl_about_us)
        // The about-us intent is launched so that its own version label can be read, and it must
        // match this page's.
        assertEquals("V1.0.0", nextStarted()!!.launch().text(R.id.tv_about_us_version))
        // Each entry must open WebActivity with the given address loaded into web_view. Two are
        // bundled asset pages and one is a web page.
        for ((id, url) in listOf(
            R.id.cl_user_agreement to "file:///android_asset/app_user_agreement.html",
            R.id.cl_privacy_policy to "file:///android_asset/privacy_user_agreement.html",
            R.id.tv_copyright_text to "https://beian.miit.gov.cn/#/Integrated/recordQuery"
        )) {
            main.click(id)
            val web = nextStarted()!!.launch()
            assertTrue(web is WebActivity)
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun revokingTheAgreementClosesTheAppAndAsksAgainNextTime() {
        // The value is stored as true first, so the check at the end can tell that revoking
        // changed it.
        PreferenceStore.put("app_splash_config", true)
        val main = mine()
        main.click(R.id.cl_revoke_agreement)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("如果您撤回对驾考理论练习隐私政策的同意"))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", latestToast())
        // The exit is delayed, so right after confirming the screen is still open.
        assertFalse(main.isFinishing)
        // Moving the looper clock forward three seconds runs the delayed finish.
        idleFor(3)
        assertTrue(main.isFinishing)
        // With true as the default, the check passes only if false ended up stored under the key.
        assertFalse(PreferenceStore.getBoolean("app_splash_config", true))
    }

    @Test
    fun deletingTheAccountConfirmsTwiceThenCloses() {
        val main = mine()
        main.click(R.id.cl_account_deletion)
        // The first dialog asks for confirmation. Its sure button brings up a second dialog, which
        // getLatestDialog then returns.
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("注销账号", ask.findViewById<TextView>(R.id.tv_title).text.toString())
        ask.findViewById<View>(R.id.tv_sure).performClick()
        val done = ShadowDialog.getLatestDialog()
        assertEquals("账号已注销", done.findViewById<TextView>(R.id.tv_title).text.toString())
        done.findViewById<View>(R.id.tv_sure).performClick()
        // The toast and the delayed exit follow only the second confirmation.
        assertEquals("已注销，3s后将自动退出应用", latestToast())
        idleFor(3)
        assertTrue(main.isFinishing)
    }

    @Test
    fun accountDeletionIsHiddenOnVivo() {
        // The brand is set before mine() builds the page, because the row's visibility is decided
        // at that point.
        ShadowBuild.setBrand("vivo")
        assertEquals(View.GONE, mine().findViewById<View>(R.id.cl_account_deletion).visibility)
    }

    @Test
    fun feedbackChecksItsFieldsAndSubmits() {
        // Submitting goes to the local server on port 18090, so it must be listening first.
        BankServer.ensureRunning()
        val screen = launch(FeedbackActivity::class.java)
        screen.click(R.id.feedback_type_bug)
        // Choosing a type darkens its label to #383838 and greys the other one to #888888.
        assertEquals(Color.parseColor("#383838"), screen.findViewById<TextView>(R.id.feedback_type_bug).currentTextColor)
        assertEquals(Color.parseColor("#888888"), screen.findViewById<TextView>(R.id.feedback_type_suggestion).currentTextColor)
        val phone = screen.findViewById<EditText>(R.id.feedback_phone_input)
        val content = screen.findViewById<EditText>(R.id.feedback_content_input)
        // Each value must be refused: ten digits, eleven digits starting with 12, twelve digits,
        // and ten digits plus a letter.
        for (bad in listOf("1380013800", "12800138000", "138001380001", "1380013800a")) {
            phone.setText(bad)
            screen.click(R.id.feedback_submit_button)
            assertEquals("请输入正确的手机号码", latestToast())
        }
        // A valid number padded with spaces passes the phone check, since the next toast concerns
        // the content. Content made only of spaces counts as empty.
        phone.setText(" 13800138000 ")
        content.setText("   ")
        screen.click(R.id.feedback_submit_button)
        assertEquals("反馈内容不能为空", latestToast())
        // The limit toast comes from entering 200 characters alone, with no click on submit.
        content.setText("字".repeat(200))
        assertEquals("已达到最大输入限制", latestToast())
        content.setText("题目解析很清楚")
        screen.click(R.id.feedback_submit_button)
        // The answer comes back through the server, so the test waits for the screen to finish
        // before reading the toast.
        waitUntil { screen.isFinishing }
        assertEquals("提交成功", latestToast())

        // A new screen is needed because the first one has finished.
        val other = launch(FeedbackActivity::class.java)
        other.click(R.id.feedback_contact_service)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_copy).performClick()
        val clipboard = other.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button in the service dialog puts the service number on the clipboard and
        // confirms with a toast.
        assertEquals("100000000", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", latestToast())
    }

    @Test
    fun permissionDialogTextsByTypeAndItsButtons() {
        // AboutUsActivity only hosts the dialogs here.
        val activity = launch(AboutUsActivity::class.java)
        var sure = 0
        var cancelled = 0
        // withSureAction returns the dialog itself, so it can be shown straight away.
        val camera = RequestPermissionDialog(activity, RequestPermissionDialog.PERMISSION_CAMERA).withSureAction { sure++ }
        camera.show()
        assertEquals("无法使用相机", camera.findViewById<TextView>(R.id.tv_request_permission_title).text.toString())
        assertTrue(camera.findViewById<TextView>(R.id.tv_request_permission_content).text.contains("【驾考理论练习】"))
        // The sure button runs the action once and dismisses the dialog.
        camera.findViewById<View>(R.id.tv_request_permission_sure).performClick()
        assertEquals(1, sure)
        assertFalse(camera.isShowing)
        // Cancel runs its own action once and also dismisses. Each type constant selects its own
        // title.
        val storage = RequestPermissionDialog(activity, RequestPermissionDialog.PERMISSION_STORAGE_ALT).withCancelAction { cancelled++ }
        storage.show()
        assertEquals("无法使用存储权限", storage.findViewById<TextView>(R.id.tv_request_permission_title).text.toString())
        storage.findViewById<View>(R.id.tv_request_permission_cancel).performClick()
        assertEquals(1, cancelled)
        assertFalse(storage.isShowing)
        // A dialog with no actions still shows its type's title.
        val location = RequestPermissionDialog(activity, RequestPermissionDialog.PERMISSION_LOCATION)
        location.show()
        assertEquals("无法使用位置权限", location.findViewById<TextView>(R.id.tv_request_permission_title).text.toString())
    }

    @Test
    fun selectorShowsItsItemsAndReportsTheTappedIndex() {
        val activity = launch(AboutUsActivity::class.java)
        var picked = -1
        // selector shows the items as an AlertDialog list and passes the tapped position to the
        // callback.
        activity.selector("车型", listOf("小车", "货车", "客车")) { _, index -> picked = index }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(3, dialog.listView.adapter.count)
        // clickOnItem(2) taps the third entry, so the callback receives 2.
        shadowOf(dialog).clickOnItem(2)
        assertEquals(2, picked)
    }
}
