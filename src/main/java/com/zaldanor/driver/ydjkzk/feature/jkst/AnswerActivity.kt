/*
 * Runs a paged driving-test question session: it fetches questions page by page, shows one at a
 * time, checks the chosen options and counts right and wrong answers. A load started from initData
 * fills questionList and calls initQuestion, which draws the question at currentIndex. An option
 * click or the multiple-choice submit calls showAnswerResult, which updates counts and then either
 * stops, waits for the user or schedules skipNextQuestion. Navigation buttons, the question menu
 * and the exit dialog all cancel a pending delayed advance through cancelCountdownJob before
 * moving. Mode 2 adds a 45-minute countdown, a fixed 100 questions and a failure dialog after too
 * many errors.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.adapter.SubjectItemAdapter
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.ProcessedQuestion
import com.view.text.config.Type
import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdLoader
import unnamed.ApiFactory
import unnamed.ClickBinder
import unnamed.ExamResultDialog
import unnamed.ExitDialog
import unnamed.ImageLoader
import unnamed.ImageTagBuilder
import unnamed.NetworkUtils
import unnamed.PreferenceStore
import unnamed.QuestionSelectDialog
import unnamed.StatusBarHelper
import unnamed.TagUtils
import unnamed.ToastUtils
import unnamed.convertSecondsToMinSec
import unnamed.ExamKeys.getRightKey
import unnamed.ExamKeys.getTotalKey
import unnamed.isMultipleQuestion
import unnamed.processQuestions
import unnamed.reviewAnswer
import unnamed.shouldLoadNextPage

/**
 * Everything shown lives in this activity's fields; the internal ones are also read or changed by
 * code outside these methods.
 */
class AnswerActivity : BaseActivity() {
    /**
     * One-based page number sent to the server; it goes up before each later-page request and back
     * down when that request fails.
     */
    private var currentPage = 1
    /**
     * Size of each fetched page; also passed to shouldLoadNextPage to decide when the next page is
     * due.
     */
    private var pageSize = 100
    private var subjectCode = "C1"
    private var examTypeCode = "1"
    private var sortType = "normal"
    private var chapterCode = ""
    private val subjectItemAdapter = SubjectItemAdapter()
    /**
     * Index into questionList of the question on screen; it can point past the loaded questions,
     * which initQuestion catches.
     */
    internal var currentIndex = 0
    internal var currentQuestion: ProcessedQuestion? = null

    /**
     * Session counts that each grow at most once per question, because showAnswerResult checks
     * isDone before setting it.
     */
    internal var correctCount = 0
    private var errorCount = 0
    /**
     * Keeps the mode-2 failure dialog from opening more than once per session.
     */
    private var isFailDialogShown = false

    internal var questionList = mutableListOf<ProcessedQuestion>()
    /**
     * Exam countdown of EXAM_DURATION_MS with a one-second tick; it is only started in mode 2.
     */
    internal val countdownTimer: CountDownTimerSupport =
        CountDownTimerSupport(EXAM_DURATION_MS, 1000)
    internal var remainingTime = 0L

    /**
     * With 10, every tenth question (currentIndex 9, 19, …) moves on automatically after the delay
     * even when answered wrongly.
     */
    private var adShowInterval = 10
    /**
     * In mode 2 the failure dialog opens when errorCount reaches exactly 11.
     */
    private var failThreshold = 11
    internal var examMode: Int = 1
    /**
     * Milliseconds skipNextQuestion waits before moving to the next question.
     */
    private var skipDelay = 3000L

    /**
     * Set on each successful load: 100 in mode 2, 999999 in mode 3, otherwise the server's total.
     */
    internal var totalQuestionCount: Int = 0
    /**
     * Holds the pending delayed advance started by skipNextQuestion, not the exam countdown.
     */
    private var countdownJob: Job? = null
    private var dataLoadJob: Job? = null
    /**
     * True while a page request runs, so later-page requests are not started twice.
     */
    private var isLoadingNextPage = false

    /**
     * Preference keys for the stored all-time totals, chosen per mode in initView.
     */
    internal var totalKey = ""
    internal var correctKey = ""

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun showAnswerResult() {
        subjectItemAdapter.setShowAnswer(true)
        subjectItemAdapter.notifyDataSetChanged()

        findViewById<ConstraintLayout>(R.id.cl_answer_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_correct_answer).text = "答案：${currentQuestion!!.answer}"

        // Joins the keys of all selected options in adapter order, e.g. A and C give "AC".
        val selectedOptions = StringBuilder()
        subjectItemAdapter.getAnswers().forEach { bean ->
            if (bean.selected) {
                selectedOptions.append(bean.key)
            }
        }
        findViewById<TextView>(R.id.tv_you_selected).text = selectedOptions

        // A question already answered is only shown again, so the stored counts grow once.
        if (examMode != 2 && !currentQuestion!!.isDone) {
            PreferenceStore.putInt(totalKey, PreferenceStore.getInt(totalKey, 0) + 1)
        }

        // Local and stored right counts grow only on the first showing; stored counts are not
        // touched in mode 2.
        if (reviewAnswer(currentQuestion!!)) {
            if (!currentQuestion!!.isDone) {
                correctCount++
            }
            if (examMode != 2 && !currentQuestion!!.isDone) {
                PreferenceStore.putInt(correctKey, PreferenceStore.getInt(correctKey, 0) + 1)
            }
            val correctIcon =
                ContextCompat.getDrawable(this, R.mipmap.icon_correct_count)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            findViewById<TextView>(R.id.tv_answer_result)
                .setCompoundDrawablesRelative(correctIcon, null, null, null)
            findViewById<TextView>(R.id.tv_answer_result).text = "回答正确"
            findViewById<TextView>(R.id.tv_answer_result)
                .setTextColor(Color.parseColor("#2092FE"))
        } else {
            if (!currentQuestion!!.isDone) {
                errorCount++
            }
            val errorIcon =
                ContextCompat.getDrawable(this, R.mipmap.icon_error_count)?.apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            findViewById<TextView>(R.id.tv_answer_result)
                .setCompoundDrawablesRelative(errorIcon, null, null, null)
            findViewById<TextView>(R.id.tv_answer_result).text = "回答错误"
            findViewById<TextView>(R.id.tv_answer_result)
                .setTextColor(Color.parseColor("#FF5655"))
        }

        findViewById<TextView>(R.id.tv_analysis_title).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_analysis).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nsv_skills).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_skills).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.tv_skills).text = currentQuestion!!.explain
        findViewById<LinearLayout>(R.id.ll_skills_cover_button).visibility = View.GONE

        findViewById<TextView>(R.id.tv_correct_count).text = correctCount.toString()
        findViewById<TextView>(R.id.tv_error_count).text = errorCount.toString()

        // Last question: any pending advance is cancelled and the session simply stays here.
        if (currentIndex + 1 >= totalQuestionCount) {
            cancelCountdownJob()
            questionList[currentIndex].isDone = true
        } else if (currentQuestion!!.isDone) {
            // Already answered earlier: only the result is shown again.
        } else {
            // The failure check comes before the ad-interval check, so in mode 2 an eleventh error
            // shows the dialog instead of advancing.
            if (errorCount == failThreshold && examMode == 2 && !isFailDialogShown) {
                isFailDialogShown = true
                questionList[currentIndex].isDone = true
                showFailAnswerDialog()
            } else if ((currentIndex + 1) % adShowInterval == 0) {
                cancelCountdownJob()
                skipNextQuestion(false)
            } else if (!reviewAnswer(currentQuestion!!)) {
                cancelCountdownJob()
                questionList[currentIndex].isDone = true
            } else {
                // A right answer may request the next page before the advance, so later questions
                // can arrive while the delay runs.
                if (shouldLoadNextPage(
                        currentIndex,
                        pageSize,
                        questionList,
                        totalQuestionCount,
                        currentPage,
                        isLoadingNextPage
                    )
                ) {
                    queryQuestionList()
                }
                skipNextQuestion(false)
            }
        }
    }

    /**
     * Marks the current question done, then moves at once or, when autoAdvance is false, after
     * skipDelay on the main thread. The delayed path is kept in countdownJob so any navigation can
     * cancel it; the job clears its own reference after the move.
     */
    internal fun skipNextQuestion(autoAdvance: Boolean) {
        questionList[currentIndex].isDone = true
        if (autoAdvance) {
            currentIndex++
            initQuestion()
        } else {
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                delay(skipDelay)
                currentIndex++
                initQuestion()
                cancelCountdownJob()
            }
        }
    }

    /**
     * Cancels only the delayed advance; the exam countdown timer is left alone.
     */
    internal fun cancelCountdownJob() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Fetches a page and appends it to questionList. Without a network it only shows a toast. The
     * initial load resets to page 1, clears the list and draws the first question; later loads
     * skip while one is running, raise the page number first and undo that on a refused response
     * or an exception.
     */
    private fun queryQuestionList(isInitialLoad: Boolean = false) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
            return
        }
        if (isInitialLoad) {
            currentPage = 1
        } else if (isLoadingNextPage) {
            return
        } else {
            currentPage++
        }

        // Set before the coroutine starts and cleared in finally, so the flag drops on success,
        // refusal and exception alike.
        isLoadingNextPage = true
        dataLoadJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiFactory(2).createExamApi().getDriverExamList(
                    key = "YOUR_API_KEY",
                    subject = subjectCode,
                    examType = examTypeCode,
                    page_size = pageSize.toString(),
                    page_number = currentPage.toString(),
                    method = sortType,
                    chapter = chapterCode
                )

                if (response.status == 0 && response.result != null) {
                    val result = response.result!!
                    // Example: a successful load in mode 1 with total 250 gives totalQuestionCount
                    // 250, so the counter reads "1/250".
                    totalQuestionCount = when (examMode) {
                        2 -> 100
                        3 -> 999999
                        else -> result.total
                    }
                    if (isInitialLoad) questionList.clear()

                    // Mode 2 keeps only the first 100 questions of the first page and adds nothing
                    // from later pages.
                    if (examMode == 2) {
                        if (isInitialLoad) {
                            questionList.addAll(processQuestions(result.list.take(100)))
                        }
                    } else {
                        questionList.addAll(processQuestions(result.list))
                    }
                } else if (!isInitialLoad) {
                    currentPage--
                }
                // initQuestion runs after an initial load even when the response is refused; with
                // an empty list it only shows the waiting toast.
                if (isInitialLoad) initQuestion()
            } catch (e: Exception) {
                // The page number is rolled back here as on a refused page, so a retry asks for
                // the same page again.
                if (!isInitialLoad) currentPage--
                e.printStackTrace()
            } finally {
                isLoadingNextPage = false
            }
        }
    }

    /**
     * Pauses the countdown and offers the session result. isFromError decides whether a continue
     * option is shown; the time-out path passes false. Submitting runs NavigateToResultAction
     * after the interstitial callback; continuing requests another page, switches to mode 3 and
     * keeps the timer paused.
     */
    internal fun showFailAnswerDialog(isFromError: Boolean = true) {
        cancelCountdownJob()
        if (countdownJob == null) {
            countdownTimer.pause()
            // Unanswered count is derived, e.g. 100 − 85 right − 11 wrong = 4.
            val failDialog = ExamResultDialog(
                activity = this,
                time = convertSecondsToMinSec(remainingTime),
                undoCount = totalQuestionCount - correctCount - errorCount,
                score = correctCount,
                errorCount = errorCount,
                showContinue = isFromError
            )
            failDialog.onSubmit = {
                AdLoader.loadInter(this) {
                    NavigateToResultAction(this)()
                }
            }
            failDialog.onContinue = {
                AdLoader.loadInter(this) {
                    queryQuestionList()
                    examMode = 3
                    countdownTimer.pause()
                }
            }
            failDialog.show()
        }
    }

    /**
     * Draws questionList[currentIndex]. If that index is not loaded yet, it shows a waiting toast
     * and returns, leaving the screen as it was. Questions with two or fewer options get one tag
     * image, answers containing a comma another, all others a third.
     */
    internal fun initQuestion() {
        if (currentIndex >= questionList.size) {
            ToastUtils.showShort("数据加载中，请稍候")
            return
        }
        currentQuestion = questionList[currentIndex]
        showMultipleButton()
        val question = currentQuestion!!

        if (question.options.size <= 2) {
            findViewById<TextView>(R.id.tv_answer_title).text = currentQuestion!!.question
            val typeTag = ImageTagBuilder(Type.IMAGE)
            typeTag.setImageRes(R.mipmap.icon_pandt)
            typeTag.setSize(12)
            TagUtils.addTag(findViewById<AppCompatTextView>(R.id.tv_answer_title), typeTag)
        } else if (currentQuestion!!.answer.contains(",")) {
            findViewById<TextView>(R.id.tv_answer_title).text = currentQuestion!!.question
            val typeTag = ImageTagBuilder(Type.IMAGE)
            typeTag.setImageRes(R.mipmap.icon_duoxt)
            typeTag.setSize(12)
            TagUtils.addTag(findViewById<AppCompatTextView>(R.id.tv_answer_title), typeTag)
        } else {
            findViewById<TextView>(R.id.tv_answer_title).text = currentQuestion!!.question
            val typeTag = ImageTagBuilder(Type.IMAGE)
            typeTag.setImageRes(R.mipmap.icon_danxt)
            typeTag.setSize(12)
            TagUtils.addTag(findViewById<AppCompatTextView>(R.id.tv_answer_title), typeTag)
        }

        // The result area is hidden and the options reset before showing; a question already done
        // then shows its result again at the end without changing any count.
        subjectItemAdapter.setNewData(question.options)
        subjectItemAdapter.setShowAnswer(false)
        findViewById<ConstraintLayout>(R.id.cl_answer_result).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_skills_cover_button).visibility = View.GONE
        findViewById<TextView>(R.id.tv_analysis_title).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_analysis).visibility = View.GONE

        // An empty picture string hides the image view; otherwise the picture is loaded into it.
        val picUrl = question.pic!!
        if (picUrl.isEmpty()) {
            findViewById<ImageView>(R.id.iv_answer_pic).visibility = View.GONE
        } else {
            ImageLoader.loadImage(
                this,
                currentQuestion!!.pic,
                16.0f,
                findViewById<ImageView>(R.id.iv_answer_pic)
            )
            findViewById<ImageView>(R.id.iv_answer_pic).visibility = View.VISIBLE
        }
        showPreNextButtons()
        findViewById<TextView>(R.id.tv_menu).text = "${currentIndex + 1}/${totalQuestionCount}"

        if (currentQuestion!!.isDone) {
            showAnswerResult()
        }
    }

    /**
     * The multiple-choice submit button is shown only for an unanswered multiple-choice question.
     */
    private fun showMultipleButton() {
        if (currentQuestion!!.isDone || !isMultipleQuestion(currentQuestion!!)) {
            findViewById<TextView>(R.id.tv_multiple_submit).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_multiple_submit).visibility = View.VISIBLE
        }
    }

    /**
     * Next is hidden on the last question of totalQuestionCount, e.g. at index 99 of 100.
     */
    internal fun showPreNextButtons() {
        findViewById<TextView>(R.id.tv_pre).visibility = if (currentIndex > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_next).visibility =
            if (currentIndex >= totalQuestionCount - 1) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun startQuestion() {
        if (examMode == 2) {
            findViewById<TextView>(R.id.tv_answer_countdown).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_menu_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_menu).text = "${currentIndex + 1}/${totalQuestionCount}"

            countdownTimer.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Milliseconds become whole seconds, e.g. 2,700,000 gives 2700.
                    remainingTime = millisUntilFinished / 1000
                    findViewById<TextView>(R.id.tv_answer_countdown).text =
                        "倒计时${convertSecondsToMinSec(remainingTime)}"
                    findViewById<TextView>(R.id.tv_answer_countdown).invalidate()
                }

                // Time-out opens the result dialog without the continue option.
                override fun onFinish() {
                    remainingTime = 0
                    findViewById<TextView>(R.id.tv_answer_countdown).text =
                        "倒计时${convertSecondsToMinSec(remainingTime)}"
                    showFailAnswerDialog(false)
                }

                override fun onCancel() {}
            })
            countdownTimer.start()
        } else {
            findViewById<TextView>(R.id.tv_answer_countdown).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_menu_submit).visibility = View.GONE
        }
        showPreNextButtons()
        findViewById<TextView>(R.id.tv_correct_count).text = "0"
        findViewById<TextView>(R.id.tv_error_count).text = "0"

        // A single-choice question is checked on its first click; multiple-choice or done
        // questions only toggle the selection, and multiple-choice answers are checked through the
        // submit button.
        subjectItemAdapter.setOnItemClickListener { adapter, view, position ->
            if (!isMultipleQuestion(currentQuestion!!) && !currentQuestion!!.isDone) {
                subjectItemAdapter.selectItem(position)
                showAnswerResult()
            } else {
                subjectItemAdapter.selectItem(position)
            }
        }
    }

    /**
     * In mode 2, back opens the result dialog instead of leaving.
     */
    override fun onBackPressed() {
        if (examMode == 2) {
            showFailAnswerDialog()
        } else {
            finish()
        }
    }

    /**
     * The coroutines run in their own main-thread scope, not one bound to this activity, so the
     * load, the delayed advance and the timer are stopped here so they do not touch views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataLoadJob?.cancel()
        cancelCountdownJob()
        countdownTimer.stop()
    }

    override val layoutId: Int
        get() = R.layout.activity_answer

    override fun initData() {
        // Starts the first page load, which later draws the first question through initQuestion.
        AdLoader.loadNative(this, findViewById(R.id.fl_answer))
        queryQuestionList(true)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById(R.id.rl_answer_toolbar))

        // Reads the launch extras; a missing sort_type becomes the text "null" through toString.
        examMode = intent.getIntExtra("exam_type", 1)
        sortType = (intent.getStringExtra("sort_type") as String?).toString()
        examTypeCode = intent.getIntExtra("subject_type", 1).toString()
        // Maps the stored vehicle type preference to a subject code, defaulting to "C1".
        subjectCode = when (PreferenceStore.getString("type", "小车")) {
            "客车" -> "A1"
            "货车" -> "A2"
            "摩托车" -> "D"
            else -> "C1"
        }

        // Separate stored-count keys per mode keep each mode's totals apart.
        totalKey = getTotalKey(examMode)
        correctKey = getRightKey(examMode)

        findViewById<RecyclerView>(R.id.recycle_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_view).adapter =
            subjectItemAdapter

        // Wires the timer and option clicks before any question is loaded.
        startQuestion()

        ClickBinder.bind(findViewById(R.id.iv_answer_back)) {
            if (examMode == 2) {
                showFailAnswerDialog()
            } else {
                finish()
            }
        }

        ClickBinder.bind(findViewById(R.id.tv_multiple_submit)) {
            showAnswerResult()
        }

        // The cover button cancels any pending advance, pauses the mode-2 timer and asks before
        // leaving; confirming finishes after the interstitial callback, cancelling hides the cover
        // again.
        ClickBinder.bind(findViewById(R.id.tv_skills_cover_button)) {
            cancelCountdownJob()
            if (countdownJob == null) {
                if (examMode == 2) {
                    countdownTimer.pause()
                }
                val exitDialog = ExitDialog(this)
                exitDialog.setOnConfirm {
                    AdLoader.loadInter(this) {
                        finish()
                    }
                }
                exitDialog.setOnCancel {
                    findViewById<LinearLayout>(R.id.ll_skills_cover_button).visibility = View.GONE
                }
                exitDialog.show()
            }
        }

        // Submitting runs NavigateToResultAction after the interstitial callback.
        ClickBinder.bind(findViewById(R.id.tv_submit)) {
            AdLoader.loadInter(this) {
                NavigateToResultAction(this)()
            }
        }

        // The question menu pauses the timer and stops any pending advance, then resumes the timer
        // when the dialog closes. Previous and next wait for the interstitial callback and respect
        // the list bounds; picking a question jumps straight to it.
        ClickBinder.bind(findViewById(R.id.tv_menu)) {
            countdownTimer.pause()
            cancelCountdownJob()

            val dialog = QuestionSelectDialog(
                activity = this,
                questionList = questionList,
                selectedPosition = currentIndex,
                correctCount = correctCount,
                errorCount = errorCount
            )
            dialog.setOnPreviousListener {
                AdLoader.loadInter(this) {
                    if (currentIndex > 0) {
                        currentIndex--
                        initQuestion()
                    }
                }
            }
            dialog.setOnNextListener {
                AdLoader.loadInter(this) {
                    if (currentIndex < totalQuestionCount - 1) {
                        currentIndex++
                        initQuestion()
                    }
                }
            }
            dialog.setOnItemSelectedListener { position ->
                currentIndex = position
                initQuestion()
            }
            dialog.setOnDismissListener {
                countdownTimer.resume()
            }
            dialog.show()
        }

        // Previous and next start an interstitial with an empty callback and move at once.
        ClickBinder.bind(findViewById(R.id.tv_pre)) {
            AdLoader.loadInter(this) {}
            cancelCountdownJob()
            // Buttons are refreshed before the index changes; initQuestion refreshes them again
            // for the new index.
            showPreNextButtons()
            if (currentIndex > 0) {
                currentIndex--
                currentQuestion = questionList[currentIndex]
                findViewById<TextView>(R.id.tv_menu).text =
                    "${currentIndex + 1}/${totalQuestionCount}"
                initQuestion()
            }
        }

        ClickBinder.bind(findViewById(R.id.tv_next)) {
            AdLoader.loadInter(this) {}
            cancelCountdownJob()
            showPreNextButtons()
            // Browsing fetches the next page at the same point of the page as a right answer does,
            // and never moves past the questions loaded so far.
            if (shouldLoadNextPage(currentIndex, pageSize, questionList, totalQuestionCount, currentPage, isLoadingNextPage)) {
                queryQuestionList()
            }
            // Example: with 250 in total and 100 loaded, index 99 stays put until the next page
            // arrives.
            if (currentIndex < minOf(totalQuestionCount, questionList.size) - 1) {
                currentIndex++
                currentQuestion = questionList[currentIndex]
                findViewById<TextView>(R.id.tv_menu).text =
                    "${currentIndex + 1}/${totalQuestionCount}"
                initQuestion()
            }
        }
    }

    companion object {
        /**
         * Extra keys that match the strings read in initView.
         */
        const val EXTRA_EXAM_TYPE = "exam_type"
        const val EXTRA_SORT_TYPE = "sort_type"
        const val EXTRA_SUBJECT_TYPE = "subject_type"
        /**
         * 45 × 60 × 1000 = 2,700,000 ms for the mode-2 countdown.
         */
        const val EXAM_DURATION_MS = 45 * 60 * 1000L
        const val PASS_SCORE = 90
        const val FULL_SCORE = 100

    }
}
