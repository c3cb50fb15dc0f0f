/*
 * Shows an exam result dialog that fills its layout with the time, unanswered, error and score
 * values passed to the constructor. The title says pass or fail by comparing the score with the
 * pass mark, and a native ad loads into the container. The continue and submit buttons run their
 * optional callbacks, then close the dialog.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.AnswerActivity

class ExamResultDialog(
    activity: Activity,
    private val time: String,
    private val undoCount: Int,
    private val score: Int,
    private val errorCount: Int,
    private var showContinue: Boolean
) :
    BaseDialog(activity) {
    companion object {
        const val passScore = AnswerActivity.PASS_SCORE
    }

    /**
     * Both callbacks may be null; a null one is skipped and the dialog still dismisses.
     */
    var onContinue: (() -> Unit)? = null
    var onSubmit: (() -> Unit)? = null

    override fun initViews() {
        AdLoader.loadNative(mContext as Activity, findViewById<FrameLayout>(R.id.fl_container), 1)
        // A score equal to passScore counts as a pass; if passScore were 90, a score of 90 would
        // show 考试合格.
        findViewById<TextView>(R.id.tv_title).text =
            if (score >= passScore) "考试合格" else "考试不合格"
        findViewById<TextView>(R.id.tv_time).text = time
        findViewById<TextView>(R.id.tv_undo_count).text = undoCount.toString()
        findViewById<TextView>(R.id.tv_error_count).text = errorCount.toString()
        findViewById<TextView>(R.id.tv_score).text = score.toString()
        // GONE rather than INVISIBLE, so a hidden continue button takes no layout space.
        findViewById<TextView>(R.id.bt_continue).visibility =
            if (showContinue) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.bt_continue).setOnClickListener {
            onContinue?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_submit).setOnClickListener {
            onSubmit?.invoke()
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_test_fail
    }

    override fun getWidthRatio(): Float {
        return .8f
    }
}
