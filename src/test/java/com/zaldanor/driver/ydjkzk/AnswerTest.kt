/*
 * Drives the answering screen under Robolectric in practice, random practice and the timed exam.
 * The tests check how answers are judged, the stored counters, auto-advance after a right answer,
 * the question picker, and the exam's failure and time-up dialogs. Every screen is opened through
 * start(), which waits until a question title shows, so questions have loaded before any click.
 * The answer helper picks options by their correct flag, so no test depends on knowing the
 * question content. Counters are read back through PreferenceStore, with keys ending in 1 for
 * practice and 2 for the exam.
 */
package com.zaldanor.driver.ydjkzk

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.driver.ydjkzk.feature.MainActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.AnswerActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.GoToNextQuestionAction
import com.zaldanor.driver.ydjkzk.feature.jkst.SelectQuestionCallback
import com.zaldanor.driver.ydjkzk.feature.jkst.StartTestActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.TestResultActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.adapter.SubjectItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PreferenceStore

/** The 3 s auto-advance, plus the frames that the host's clock runs before it. */
private const val AUTO_ADVANCE_SECONDS = 4L

@RunWith(RobolectricTestRunner::class)
class AnswerTest {
    /**
     * Every test loads questions, so BankServer is brought up before each one.
     */
    @Before
    fun server() = BankServer.ensureRunning()

    /**
     * Waiting for the title ensures the first question is on screen before the test reads counters
     * or taps options.
     */
    private fun start(intent: Intent): AnswerActivity {
        val activity = launch(AnswerActivity::class.java, intent)
        waitUntil { activity.text(R.id.tv_answer_title).isNotEmpty() }
        return activity
    }

    /**
     * The subject_type extra picks the subject. These tests use 1 and 4.
     */
    private fun practice(subject: Int) =
        start(Intent(RuntimeEnvironment.getApplication(), AnswerActivity::class.java).putExtra("subject_type", subject))

    /** Opens the exam the way the mock-exam screen does. */
    private fun exam(): AnswerActivity {
        // Clicking start on the mock-exam screen only records the intent it would start. start()
        // then launches that intent, so the exam runs with whatever extras that screen sets.
        launch(StartTestActivity::class.java).click(R.id.tv_ksks)
        return start(nextStarted()!!)
    }

    private fun AnswerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AnswerActivity.options() = findViewById<RecyclerView>(R.id.recycle_view)

    /**
     * Gives the option models behind the list. Each carries the correct flag that the helpers
     * choose by.
     */
    private fun AnswerActivity.answers() = (options().adapter as SubjectItemAdapter).getAnswers()

    /**
     * The submit button shows only for multiple-choice questions, and that is how the tests tell
     * the two kinds apart.
     */
    private fun AnswerActivity.isMultiple() = findViewById<View>(R.id.tv_multiple_submit).visibility == View.VISIBLE

    /**
     * Answers the current question right or wrong by option flags. For a multiple-choice question
     * it taps every correct option (at most four) for a right answer, or a single wrong option for
     * a wrong one, and then submits. For a single choice it makes one tap, which judges at once.
     */
    private fun AnswerActivity.answer(right: Boolean) {
        val answers = answers()
        if (isMultiple()) {
            answers.indices.filter { answers[it].correct == right }.take(if (right) 4 else 1).forEach { options().clickRow(it) }
            click(R.id.tv_multiple_submit)
        } else {
            options().clickRow(answers.indexOfFirst { it.correct == right })
        }
    }

    /**
     * Practice on subject 1 covers several things. Judging updates the counters and the shown
     * explanation, a right answer auto-advances, and a wrong one stays. A revisit is not counted
     * twice. The picker dialog colours rows by result and jumps to the picked question.
     */
    @Test
    fun practiceJudgesCountsAdvancesAndJumps() {
        val activity = practice(1)
        assertEquals("1/102", activity.text(R.id.tv_menu))
        assertTrue(activity.text(R.id.tv_answer_title).contains("驾驶机动车在道路上行驶"))
        assertFalse(activity.isMultiple())
        // Row 0 is the right option for the first question, so one tap judges it and counts it.
        activity.options().clickRow(0)
        assertEquals("回答正确", activity.text(R.id.tv_answer_result))
        assertEquals("答案：A", activity.text(R.id.tv_correct_answer))
        assertEquals("A", activity.text(R.id.tv_you_selected))
        // The explanation shown leaves out the first character of the stored text, so the expected
        // value drops it too.
        assertEquals("对驾驶机动车上路时应随身携带驾驶证，以备交警查验。".drop(1), activity.text(R.id.tv_skills))
        assertEquals("1", activity.text(R.id.tv_correct_count))
        assertEquals(1, PreferenceStore.getInt("total_count_1", 0))
        assertEquals(1, PreferenceStore.getInt("right_count_1", 0))
        // A right answer moves to the next question on its own once the host clock runs past the
        // delay.
        idleFor(AUTO_ADVANCE_SECONDS)
        assertEquals("2/102", activity.text(R.id.tv_menu))
        // Here row 0 is wrong, so the error count and the total rise while the right count stays
        // at 1.
        activity.options().clickRow(0)
        assertEquals("回答错误", activity.text(R.id.tv_answer_result))
        assertEquals("1", activity.text(R.id.tv_error_count))
        assertEquals(2, PreferenceStore.getInt("total_count_1", 0))
        assertEquals(1, PreferenceStore.getInt("right_count_1", 0))
        idleFor(AUTO_ADVANCE_SECONDS)
        assertEquals("a wrong answer stays on screen", "2/102", activity.text(R.id.tv_menu))
        // Tapping row 1 on an already judged question changes nothing. The later revisit still
        // shows the first choice, A.
        activity.options().clickRow(1)
        activity.click(R.id.tv_next)
        assertEquals("3/102", activity.text(R.id.tv_menu))
        activity.click(R.id.tv_pre)
        assertEquals("回答错误", activity.text(R.id.tv_answer_result))
        assertEquals("a revisit is not counted again", 2, PreferenceStore.getInt("total_count_1", 0))
        assertEquals("a judged answer keeps its choice", "A", activity.text(R.id.tv_you_selected))

        // The picker has its own counter, which reads 2/100 at this point rather than the screen's
        // position.
        activity.click(R.id.tv_menu)
        val picker = ShadowDialog.getLatestDialog()
        assertEquals("2/100", picker.findViewById<TextView>(R.id.tv_menu).text.toString())
        val numbers = picker.findViewById<RecyclerView>(R.id.rv_question_list)
        val number = { position: Int -> numbers.row(position).findViewById<TextView>(R.id.tv_number) }
        assertEquals("1", number(0).text.toString())
        // The first row takes the accent colour for its right answer and the second takes the
        // fixed wrong-answer colour. Only the row of the current question shows the marker.
        assertEquals(activity.getColor(R.color.color_accent), number(0).currentTextColor)
        assertEquals(Color.parseColor("#ff312f"), number(1).currentTextColor)
        assertEquals("only the current row is marked", View.GONE, numbers.row(0).findViewById<View>(R.id.iv_number).visibility)
        assertEquals(View.VISIBLE, numbers.row(1).findViewById<View>(R.id.iv_number).visibility)
        // Picking row 5 jumps to question 6.
        numbers.clickRow(5)
        assertEquals("6/102", activity.text(R.id.tv_menu))

        // Steps forward until a question with a picture is shown.
        while (activity.findViewById<View>(R.id.iv_answer_pic).visibility != View.VISIBLE) activity.click(R.id.tv_next)
        assertTrue(activity.text(R.id.tv_answer_title).contains("图中标志"))
        // Keeps pressing next until the last question of the subject is reached.
        waitUntil { activity.click(R.id.tv_next); activity.text(R.id.tv_menu) == "102/102" }
        // Calling the picker callback directly while the last question is shown must still move
        // back to question 1.
        SelectQuestionCallback(activity).invoke(0)
        assertEquals("a pick leaves the last question", "1/102", activity.text(R.id.tv_menu))
    }

    /**
     * Random practice opened from the home shortcut shows 999999 as its total. At question 102,
     * neither the next button nor GoToNextQuestionAction moves any further.
     */
    @Test
    fun nextStopsAtTheLastQuestionOfRandomPractice() {
        launch(MainActivity::class.java).click(R.id.iv_jx500)
        val activity = start(nextStarted()!!)
        waitUntil { activity.click(R.id.tv_next); activity.text(R.id.tv_menu) == "102/999999" }
        activity.click(R.id.tv_next)
        GoToNextQuestionAction(activity).invoke()
        assertEquals("102/999999", activity.text(R.id.tv_menu))
    }

    /**
     * Searches subject 4 for a multiple-choice question. There, a tap only marks an option, and
     * the result appears only once submit judges the whole selection.
     */
    @Test
    fun multipleChoiceNeedsSubmit() {
        val activity = practice(4)
        while (!activity.isMultiple()) activity.click(R.id.tv_next)
        val first = activity.answers().indexOfFirst { it.correct }
        activity.options().clickRow(first)
        assertEquals("a tap only picks the option", View.GONE, activity.findViewById<View>(R.id.cl_answer_result).visibility)
        activity.answers().indices.filter { it != first && activity.answers()[it].correct }.forEach { activity.options().clickRow(it) }
        activity.click(R.id.tv_multiple_submit)
        assertEquals("回答正确", activity.text(R.id.tv_answer_result))
    }

    /**
     * With no active network, the screen shows a toast and the title stays empty, which shows that
     * no question was loaded.
     */
    @Test
    fun noNetworkIsToldAndNothingLoads() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(null)
        val activity = launch(AnswerActivity::class.java)
        assertEquals("当前网络错误，请检查网络", latestToast())
        assertEquals("", activity.text(R.id.tv_answer_title))
    }

    /**
     * The exam has 100 questions and a 45-minute countdown. Ten wrong answers open no dialog.
     * Ninety right ones then reach question 100, and submitting gives a score of 90. That score
     * passes and counts as one exam taken and one passed under the keys ending in 2.
     */
    @Test
    fun finishedExamPassesAtNinetyAndIsCounted() {
        val activity = exam()
        assertEquals("1/100", activity.text(R.id.tv_menu))
        assertEquals("倒计时45:00", activity.text(R.id.tv_answer_countdown))
        // Wrong answers do not advance, so each one is followed by next.
        repeat(10) {
            activity.answer(right = false)
            activity.click(R.id.tv_next)
        }
        assertEquals("ten errors end nothing", 0, ShadowDialog.getShownDialogs().size)
        // Right answers advance on their own. The tenth wrong answer left the screen on question
        // 11, so the 90th right answer falls on question 100, which has nowhere further to go.
        repeat(90) {
            activity.answer(right = true)
            idleFor(AUTO_ADVANCE_SECONDS)
        }
        assertEquals("100/100", activity.text(R.id.tv_menu))
        assertEquals("90", activity.text(R.id.tv_correct_count))
        activity.click(R.id.tv_submit)
        val result = nextStarted()!!
        assertEquals(90, result.getIntExtra("score", 0))
        assertEquals(1, PreferenceStore.getInt("total_count_2", 0))
        assertEquals(1, PreferenceStore.getInt("right_count_2", 0))
        val screen = result.launch()
        assertEquals("及格", screen.findViewById<TextView>(R.id.tv_result).text.toString())
        assertEquals("90", screen.findViewById<TextView>(R.id.tv_score).text.toString())
        // Time used is the 2700 s limit minus the remainingTime extra. For example, 2580 s left
        // gives 120 s, which shows as 2 minutes and 00 seconds.
        val used = 45 * 60 - result.getLongExtra("remainingTime", 0)
        assertEquals("%d分%02d秒".format(used / 60, used % 60), screen.findViewById<TextView>(R.id.tv_use_time).text.toString())
        // Retaking starts a new exam with exam_type 2 and random order.
        screen.click(R.id.tv_cxk)
        val again = nextStarted()!!
        assertEquals(2, again.getIntExtra("exam_type", 0))
        assertEquals("rand", again.getStringExtra("sort_type"))
    }

    /**
     * The 11th wrong answer opens the failure dialog with the error count. Continue keeps the exam
     * going without counting that error again, switches the total to 999999 as in random practice,
     * and back then closes the screen. Submit instead opens the result screen for a failed,
     * counted exam.
     */
    @Test
    fun eleventhErrorOffersContinueOrSubmit() {
        val activity = exam()
        repeat(11) {
            activity.answer(right = false)
            // There is no next after the 11th answer, so the dialog shows on that question.
            if (it < 10) activity.click(R.id.tv_next)
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("考试不合格", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("11", dialog.findViewById<TextView>(R.id.tv_error_count).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.bt_continue).visibility)
        dialog.findViewById<View>(R.id.bt_continue).performClick()
        // Answering the judged 11th question again after continue leaves the error count at 11.
        activity.answer(right = false)
        assertEquals("the 11th error is counted once", "11", activity.text(R.id.tv_error_count))
        // Steps on until the total changes to the random-practice one.
        waitUntil {
            activity.click(R.id.tv_next)
            activity.text(R.id.tv_menu).endsWith("/999999")
        }
        activity.onBackPressed()
        assertTrue("after continue, back leaves like practice", activity.isFinishing)

        // The first exam was continued, not submitted, so this second exam is the only one
        // counted: a total of 1 and a right count of 0.
        val failed = exam()
        repeat(11) {
            failed.answer(right = false)
            if (it < 10) failed.click(R.id.tv_next)
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_submit).performClick()
        val result = nextStarted()!!
        assertEquals(TestResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, PreferenceStore.getInt("total_count_2", 0))
        assertEquals(0, PreferenceStore.getInt("right_count_2", 0))
        assertEquals("不及格", result.launch().findViewById<TextView>(R.id.tv_result).text.toString())
    }

    /**
     * Running the clock for the full 45 minutes shows 00:00 and a time-up dialog. That dialog has
     * no continue button and ignores back.
     */
    @Test
    fun timeUpOpensTheResultWithoutContinue() {
        val activity = exam()
        // The argument is in seconds: 45 × 60 = 2700.
        idleFor(45 * 60)
        assertEquals("倒计时00:00", activity.text(R.id.tv_answer_countdown))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.bt_continue).visibility)
        assertEquals("00:00", dialog.findViewById<TextView>(R.id.tv_time).text.toString())
        dialog.onBackPressed()
        assertTrue("only its buttons close it", dialog.isShowing)
    }
}
