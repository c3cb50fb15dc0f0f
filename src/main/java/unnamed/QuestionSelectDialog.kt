/*
 * A full-width dialog, anchored to the bottom, that shows a six-column grid of question numbers
 * with the correct and error counts, and lets the user jump to a question or step back and
 * forward. selectedPosition is the one shared index: item clicks and the previous and next buttons
 * change it, push it into the adapter and refresh the counter and buttons through
 * updateNavigation. Callers register callbacks through the setters, and dismiss notifies its
 * listener before the dialog closes.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.ProcessedQuestion

/**
 * @description 题目选择窗口类
 */
class QuestionSelectDialog(
    private val activity: Activity,
    private val questionList: MutableList<ProcessedQuestion>,
    private var selectedPosition: Int,
    private val correctCount: Int,
    private val errorCount: Int
) :
    BaseDialog(activity) {
    /**
     * Assigned in initViews, so it is null before the views are set up.
     */
    private var adapter: QuestionNumberAdapter? = null
    private var onItemSelectedListener: ((Int) -> Unit)? = null
    private var onPreviousListener: (() -> Unit)? = null
    private var onNextListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    /**
     * The listener runs before the base dismiss, so it fires on every close that goes through this
     * method.
     */
    override fun dismiss() {
        onDismissListener?.invoke()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }

    override fun getWidthRatio(): Float {
        return 1.0f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_question
    }

    override fun initViews() {
        updateNavigation()
        findViewById<TextView>(R.id.tv_correct_count).text = correctCount.toString()
        findViewById<TextView>(R.id.tv_error_count).text = errorCount.toString()
        // Six question numbers per row.
        findViewById<RecyclerView>(R.id.rv_question_list).layoutManager = GridLayoutManager(activity, 6)
        adapter = QuestionNumberAdapter(activity)
        findViewById<RecyclerView>(R.id.rv_question_list).adapter = adapter
        adapter?.setNewData(questionList)
        adapter?.selectedPosition = selectedPosition
        // The index is stored before updateNavigation so the counter and buttons match the tapped
        // item, and the listener receives that new index.
        adapter?.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            updateNavigation()
            adapter?.selectedPosition = selectedPosition
            onItemSelectedListener?.invoke(selectedPosition)
        }

        findViewById<TextView>(R.id.tv_pre).setOnClickListener {
            // At the first question the index stays put, but the previous listener below still
            // runs.
            if (selectedPosition != 0) {
                --selectedPosition
                adapter?.selectedPosition = selectedPosition
                updateNavigation()
            }
            // Gets no index, so the listener must read the position by other means if it needs it.
            onPreviousListener?.invoke()
        }

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // With 10 questions index 9 is the last one, so a tap there changes nothing but still
            // calls the next listener.
            if (selectedPosition != questionList.size - 1) {
                // Pre-increment hands the adapter the already-advanced index.
                adapter?.selectedPosition = ++selectedPosition
                updateNavigation()
            }
            onNextListener?.invoke()
        }
    }

    /**
     * 更新目录导航状态
     */
    private fun updateNavigation() {
        // Previous is hidden on the first item and next on the last, so a single question hides
        // both.
        findViewById<TextView>(R.id.tv_pre).visibility = if (selectedPosition != 0) View.VISIBLE else View.GONE//上一个
        findViewById<TextView>(R.id.tv_next).visibility = if (selectedPosition != questionList.size - 1) View.VISIBLE else View.GONE//下一个
        // Shows a one-based position, so index 2 of 10 questions reads 3/10.
        findViewById<TextView>(R.id.tv_menu).text =
            (selectedPosition + 1).toString() + "/${questionList.size}"
    }

    fun getOnItemSelectedListener(): ((Int) -> Unit)? {
        return onItemSelectedListener
    }

    fun setOnItemSelectedListener(onItemSelectedListener: ((Int) -> Unit)?) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    fun getOnPreviousListener(): (() -> Unit)? {
        return onPreviousListener
    }

    fun setOnPreviousListener(onPreviousListener: (() -> Unit)?) {
        this.onPreviousListener = onPreviousListener
    }

    fun getOnNextListener(): (() -> Unit)? {
        return onNextListener
    }

    fun setOnNextListener(onNextListener: (() -> Unit)?) {
        this.onNextListener = onNextListener
    }

    fun getOnDismissListener(): (() -> Unit)? {
        return onDismissListener
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)?) {
        this.onDismissListener = onDismissListener
    }
}
