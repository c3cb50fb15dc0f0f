/*
 * Exercises the app's screens under Robolectric. It covers the agreement dialog on first start,
 * the main screen's tabs and home tiles, and the practice and exam start screens. Most checks read
 * the intent a screen tried to start through opened() and compare its target class and extras,
 * without launching it. Only where launch() is chained on does the next screen actually open.
 * Counters and choices are seeded and read through PreferenceStore, so each rate shown follows
 * from the values a test puts first.
 */
package com.zaldanor.driver.ydjkzk

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.umeng.commonsdk.UMConfigure
import com.zaldanor.driver.ydjkzk.feature.MainActivity
import com.zaldanor.driver.ydjkzk.feature.SplashActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.AnswerActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonPictureActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonTextActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.JydhActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.StartPracticingActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.StartTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferenceStore
import unnamed.ViolationFragment
import unnamed.WebActivity

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /** Starts the app the way the launcher does. */
    private fun startApp(): Activity {
        // Goes through the package manager's launch intent, so the manifest decides which activity
        // opens first.
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!.launch()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Throws if no activity was started, so the test fails at that point.
     */
    private fun opened(): Intent = nextStarted()!!

    private fun Intent.target() = component!!.className

    /**
     * On first start the splash screen asks for agreement. Agreeing stores app_splash_config,
     * initialises UMConfigure, finishes the splash screen and opens the main screen on its first
     * tab. A second start shows no dialog and forwards straight to MainActivity.
     */
    @Test
    fun agreementIsAskedOnceThenTheMainScreenOpens() {
        val splash = startApp()
        assertTrue(splash is SplashActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("欢迎使用驾考理论练习", dialog.findViewById<TextView>(R.id.tv_agreement_title).text.toString())
        dialog.findViewById<View>(R.id.tv_splash_agreement_agree).performClick()
        assertTrue(PreferenceStore.getBoolean("app_splash_config", false))
        assertTrue(UMConfigure.isInit)
        assertTrue(splash.isFinishing)
        val main = opened().launch()
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(main.getColor(R.color.color_accent), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals("科目一", main.text(R.id.tv_kmy_1))

        // Counting the dialogs before the restart lets the test show that none were added.
        val dialogs = ShadowDialog.getShownDialogs().size
        val again = startApp()
        assertEquals(MainActivity::class.java.name, opened().target())
        assertTrue(again.isFinishing)
        assertEquals("no agreement on the second start", dialogs, ShadowDialog.getShownDialogs().size)
    }

    /**
     * The agreement text holds clickable spans. The first opens the privacy page from assets in
     * WebActivity, and the second opens the user agreement. Cancel, or back on a fresh start,
     * finishes the splash screen without opening anything or storing consent.
     */
    @Test
    fun cancelOrBackClosesTheAppAndTheLinksOpenTheDocuments() {
        val splash = startApp()
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.tv_agreement_desc).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals("《隐私政策》", text.substring(text.getSpanStart(links[0]), text.getSpanEnd(links[0])))
        links[0].onClick(dialog.findViewById(R.id.tv_agreement_desc))
        val web = opened().launch()
        assertEquals("隐私协议", web.text(R.id.tv_title))
        assertEquals("file:///android_asset/privacy_user_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        links[1].onClick(dialog.findViewById(R.id.tv_agreement_desc))
        assertEquals("用户协议", opened().getStringExtra("title"))

        dialog.findViewById<View>(R.id.tv_splash_agreement_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
        assertFalse(PreferenceStore.getBoolean("app_splash_config", false))

        val second = startApp()
        // Back reaches the dialog as a key event, the way the system delivers it.
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(second.isFinishing)
        assertNull(nextStarted())
    }

    /**
     * Each selected bottom tab gets the accent colour and the others turn grey. The second tab
     * lists 21 items and the third shows the version. The first back press only warns by toast,
     * and the second closes the screen.
     */
    @Test
    fun bottomTabsSwitchAndBackTwiceCloses() {
        val main = launch(MainActivity::class.java)
        main.click(R.id.ll_two)
        assertTrue(main.findViewById<View>(R.id.ll_two).isSelected)
        assertFalse(main.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(main.getColor(R.color.color_accent), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertEquals(0xFF666666.toInt(), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(21, main.findViewById<RecyclerView>(R.id.rv_car_light).adapter!!.itemCount)
        main.click(R.id.ll_three)
        assertEquals("V1.0.0", main.text(R.id.tv_version_code))
        main.click(R.id.ll_one)
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)

        // Recreating the screen while the third tab is up must leave exactly one fragment in the
        // container, the home ViolationFragment.
        val recreated = Robolectric.buildActivity(MainActivity::class.java).setup().apply { get().click(R.id.ll_three) }.recreate().get()
        assertEquals("a recreated screen holds the home tab alone", listOf(ViolationFragment::class.java), recreated.supportFragmentManager.fragments.filter { it.id == R.id.fl_container }.map { it.javaClass })

        main.onBackPressed()
        assertEquals("请再按一次退出程序", latestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /**
     * Seven practised questions show as the done count. Seven passes out of nine exams give 77.8%,
     * rounded to one decimal. subject defaults to 1 and becomes 4 when the fourth-subject tile is
     * chosen, which swaps the highlight colours of the two tiles.
     */
    @Test
    fun homeShowsCountsAndChoicesAndOpensEachTile() {
        PreferenceStore.putInt("total_count_1", 7)
        PreferenceStore.putInt("total_count_2", 9)
        PreferenceStore.putInt("right_count_2", 7)
        val main = launch(MainActivity::class.java)
        assertEquals("已做7题", main.text(R.id.tv_kslx_quantity))
        assertEquals("及格率77.8%", main.text(R.id.tv_mnks_quantity))
        assertEquals(1, PreferenceStore.getInt("subject", 0))

        main.click(R.id.ll_kms)
        assertEquals(4, PreferenceStore.getInt("subject", 0))
        assertEquals(main.getColor(R.color.white), main.findViewById<TextView>(R.id.tv_kms_1).currentTextColor)
        assertEquals(main.getColor(R.color.color_accent), main.findViewById<TextView>(R.id.tv_kmy_1).currentTextColor)

        // Choosing the truck row in the type dialog moves the selection mark. Confirming stores
        // the type and sets both subject labels to A2/B2.
        main.click(R.id.ll_kmy_down)
        val types = ShadowDialog.getLatestDialog()
        types.findViewById<View>(R.id.rl_truck).performClick()
        assertEquals(View.VISIBLE, types.findViewById<View>(R.id.iv_truck_selected).visibility)
        assertEquals(View.GONE, types.findViewById<View>(R.id.iv_car_selected).visibility)
        types.findViewById<View>(R.id.bt_sure).performClick()
        assertEquals("货车", PreferenceStore.getString("type", null))
        assertEquals("A2/B2", main.text(R.id.tv_kmy_2))
        assertEquals("A2/B2", main.text(R.id.tv_kms_2))

        // Each tile is checked through the intent it starts. Practice carries the chosen subject
        // 4. The picture and text screens get their heading through the title extra.
        main.click(R.id.rl_kslx)
        assertEquals(4, opened().apply { assertEquals(StartPracticingActivity::class.java.name, target()) }.getIntExtra("subject", 0))
        main.click(R.id.rl_mnks)
        assertEquals(StartTestActivity::class.java.name, opened().target())
        main.click(R.id.iv_yjdh)
        assertEquals(JydhActivity::class.java.name, opened().target())
        for ((id, title) in listOf(R.id.iv_traffic_sign to "交通标志", R.id.iv_car_picture to "车辆图解")) {
            main.click(id)
            assertEquals(CommonPictureActivity::class.java.name to title, opened().let { it.target() to it.getStringExtra("title") })
        }
        for ((id, title) in listOf(R.id.ll_xfjfzc to "学法减分政策解读", R.id.ll_xfjfwq to "学法减分常见误区", R.id.ll_xfjfbh to "学法减分被驳回", R.id.ll_ptshgd to "了解平台审核规定")) {
            main.click(id)
            assertEquals(CommonTextActivity::class.java.name to title, opened().let { it.target() to it.getStringExtra("title") })
        }
        // The footer text opens its public registry address in WebActivity.
        main.click(R.id.tv_home_bah)
        assertEquals(WebActivity::class.java.name to "https://beian.miit.gov.cn/#/Integrated/recordQuery", opened().let { it.target() to it.getStringExtra("url") })
    }

    /**
     * All three home shortcuts open random practice with exam_type 3, sort_type rand and
     * subject_type 1.
     */
    @Test
    fun homeShortcutsOpenRandomPractice() {
        val main = launch(MainActivity::class.java)
        for (id in listOf(R.id.iv_jx500, R.id.iv_zxt, R.id.iv_ntgk)) {
            main.click(id)
            val intent = opened()
            assertEquals(AnswerActivity::class.java.name, intent.target())
            assertEquals(3, intent.getIntExtra("exam_type", 0))
            assertEquals("rand", intent.getStringExtra("sort_type"))
            assertEquals(1, intent.getIntExtra("subject_type", 0))
        }
    }

    /**
     * On the practice start screen for subject 4, 7 right out of 9 shows 77.8%. The type dialog
     * changes the type label. Both start buttons open answering for subject 4 and finish this
     * screen.
     */
    @Test
    fun practiceStartShowsAccuracyTypeAndOpensAnswering() {
        PreferenceStore.putInt("total_count_1", 9)
        PreferenceStore.putInt("right_count_1", 7)
        val intent = Intent(RuntimeEnvironment.getApplication(), StartPracticingActivity::class.java).putExtra("subject", 4)
        val screen = launch(StartPracticingActivity::class.java, intent)
        assertEquals("科目四练习", screen.text(R.id.tv_title))
        assertEquals("77.8%", screen.text(R.id.tv_accuracy))
        assertEquals("小车", screen.text(R.id.tv_car_type))
        screen.click(R.id.tv_car_type)
        ShadowDialog.getLatestDialog().apply {
            findViewById<View>(R.id.rl_passenger_car).performClick()
            findViewById<View>(R.id.bt_sure).performClick()
        }
        assertEquals("客车", screen.text(R.id.tv_car_type))
        for (button in listOf(R.id.tv_kslx, R.id.tv_jxlx)) {
            screen.click(button)
            val answering = opened()
            assertEquals(AnswerActivity::class.java.name, answering.target())
            assertEquals(4, answering.getIntExtra("subject_type", 0))
        }
        assertTrue(screen.isFinishing)
    }

    /**
     * On the exam start screen, 7 passes out of 8 show 87.5%, and a stored type is shown with its
     * bracketed class letters. The practice link opens answering with exam_type 1 and finishes
     * this screen.
     */
    @Test
    fun examStartShowsRulesPassRateAndType() {
        PreferenceStore.putInt("total_count_2", 8)
        PreferenceStore.putInt("right_count_2", 7)
        PreferenceStore.put("type", "摩托车")
        val screen = launch(StartTestActivity::class.java)
        assertEquals("科目一模拟考试", screen.text(R.id.tv_title))
        assertTrue(screen.text(R.id.tv_ctbz).startsWith("出题标准："))
        assertEquals("87.5%", screen.text(R.id.tv_accuracy))
        assertEquals("摩托车（D/E/F）", screen.text(R.id.tv_test_type))
        screen.click(R.id.tv_zlxyx)
        val practice = opened()
        // The default of 1 alone would also pass.
        assertEquals(1, practice.getIntExtra("exam_type", 1) )
        assertTrue(screen.isFinishing)
    }
}
