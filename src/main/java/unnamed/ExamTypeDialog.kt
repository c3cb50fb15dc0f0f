/*
 * Lets the user pick one of four exam vehicle types and saves that pick to a stored preference
 * when it is confirmed. initViews reads the stored type, or the car type if none is stored, resets
 * all four cards and highlights the matching one. It then wires the confirm button and each card's
 * click through ClickBinder. A card click only restyles the cards and updates selectedType in
 * memory. Nothing is saved or reported until onConfirmClick writes the value, calls
 * onSelectListener and dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R

class ExamTypeDialog(activity: Activity) : BaseDialog(activity) {

    companion object {
        /**
         * The same key is used for the read in initViews and the write in onConfirmClick.
         */
        const val KEY_TYPE = "type"

        /**
         * The type strings themselves are what gets stored and what the when in initViews matches,
         * so changing one leaves previously saved values matching no card.
         */
        const val TYPE_CAR = "小车"
        const val TYPE_MOTORCYCLE = "摩托车"
        const val TYPE_TRUCK = "货车"
        const val TYPE_PASSENGER = "客车"

        const val COLOR_BLUE = "#00ADFF"
        const val COLOR_TEXT_DARK = "#333333"
        const val COLOR_TEXT_GRAY = "#999999"
    }

    /**
     * Holds the pending choice: set from the stored value in initViews, replaced by each card
     * click, and written out only on confirm.
     */
    private var selectedType = ""
    var onSelectListener: ((String) -> Unit)? = null

    // 高亮选中类型 UI
    private fun highlightType(
        container: View,
        text1: TextView,
        text2: TextView,
        selectIcon: View
    ) {
        // Only the given card is restyled and the others are not cleared, so every caller runs
        // resetTypeStyles first to keep a single card highlighted.
        container.setBackgroundResource(R.drawable.shape_219efe_10_10)
        text1.setTextColor(Color.parseColor(COLOR_BLUE))
        text2.setTextColor(Color.parseColor(COLOR_BLUE))
        selectIcon.visibility = View.VISIBLE
    }

    // 重置所有类型 UI
    private fun resetTypeStyles() {
        // 小车
        findViewById<RelativeLayout>(R.id.rl_car).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        // Each card goes back to a dark first line and a gray second line, where highlightType
        // turns both blue. The check icon is set to GONE rather than hidden, so it also frees its
        // space.
        findViewById<TextView>(R.id.tv_car_1).setTextColor(Color.parseColor(COLOR_TEXT_DARK))
        findViewById<TextView>(R.id.tv_car_2).setTextColor(Color.parseColor(COLOR_TEXT_GRAY))
        findViewById<ImageView>(R.id.iv_car_selected).visibility = View.GONE

        // 摩托车
        findViewById<RelativeLayout>(R.id.rl_motorcycle).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.tv_motorcycle_1).setTextColor(Color.parseColor(COLOR_TEXT_DARK))
        findViewById<TextView>(R.id.tv_motorcycle_2).setTextColor(Color.parseColor(COLOR_TEXT_GRAY))
        findViewById<ImageView>(R.id.iv_motorcycle_selected).visibility = View.GONE

        // 货车
        findViewById<RelativeLayout>(R.id.rl_truck).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.tv_truck_1).setTextColor(Color.parseColor(COLOR_TEXT_DARK))
        findViewById<TextView>(R.id.tv_truck_2).setTextColor(Color.parseColor(COLOR_TEXT_GRAY))
        findViewById<ImageView>(R.id.iv_truck_selected).visibility = View.GONE

        // 客车
        findViewById<RelativeLayout>(R.id.rl_passenger_car).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.tv_passenger_car_1).setTextColor(Color.parseColor(COLOR_TEXT_DARK))
        findViewById<TextView>(R.id.tv_passenger_car_2).setTextColor(Color.parseColor(COLOR_TEXT_GRAY))
        findViewById<ImageView>(R.id.iv_passenger_car_selected).visibility = View.GONE
    }

    fun onConfirmClick(view: View) {
        // The value is saved first and then passed to the listener. With no listener set, the
        // choice is still saved and the dialog still closes.
        PreferenceStore.put(KEY_TYPE, selectedType)
        onSelectListener?.invoke(selectedType)
        dismiss()
    }

    override fun initViews() {
        // The elvis operator also maps a null result to the car type. For example, a stored truck
        // value highlights the truck card. A stored string matching none of the four constants
        // highlights no card, and confirming saves it back unchanged.
        selectedType = PreferenceStore.getString(KEY_TYPE, TYPE_CAR) ?: TYPE_CAR

        // 恢复初始 UI
        resetTypeStyles()

        // 初始化高亮
        when (selectedType) {
            TYPE_CAR -> highlightType(findViewById(R.id.rl_car), findViewById(R.id.tv_car_1), findViewById(R.id.tv_car_2), findViewById(R.id.iv_car_selected))
            TYPE_MOTORCYCLE -> highlightType(findViewById(R.id.rl_motorcycle), findViewById(R.id.tv_motorcycle_1), findViewById(R.id.tv_motorcycle_2), findViewById(R.id.iv_motorcycle_selected))
            TYPE_TRUCK -> highlightType(findViewById(R.id.rl_truck), findViewById(R.id.tv_truck_1), findViewById(R.id.tv_truck_2), findViewById(R.id.iv_truck_selected))
            TYPE_PASSENGER -> highlightType(findViewById(R.id.rl_passenger_car), findViewById(R.id.tv_passenger_car_1), findViewById(R.id.tv_passenger_car_2), findViewById(R.id.iv_passenger_car_selected))
        }

        // Tapping confirm without choosing a card re-saves the type that was loaded.
        findViewById<TextView>(R.id.bt_sure).setOnClickListener { onConfirmClick(it) }

        // 绑定各类型点击
        ClickBinder.bind(findViewById(R.id.rl_car), object : ClickBinder.SelectionListener {
            override fun onSelected() {
                resetTypeStyles()
                highlightType(findViewById(R.id.rl_car), findViewById(R.id.tv_car_1), findViewById(R.id.tv_car_2), findViewById(R.id.iv_car_selected))
                // The field is updated after the restyle. Tapping the card that is already
                // selected just redraws the same state.
                selectedType = TYPE_CAR
            }
        })

        ClickBinder.bind(findViewById(R.id.rl_motorcycle), object : ClickBinder.SelectionListener {
            override fun onSelected() {
                resetTypeStyles()
                highlightType(findViewById(R.id.rl_motorcycle), findViewById(R.id.tv_motorcycle_1), findViewById(R.id.tv_motorcycle_2), findViewById(R.id.iv_motorcycle_selected))
                selectedType = TYPE_MOTORCYCLE
            }
        })

        ClickBinder.bind(findViewById(R.id.rl_truck), object : ClickBinder.SelectionListener {
            override fun onSelected() {
                resetTypeStyles()
                highlightType(findViewById(R.id.rl_truck), findViewById(R.id.tv_truck_1), findViewById(R.id.tv_truck_2), findViewById(R.id.iv_truck_selected))
                selectedType = TYPE_TRUCK
            }
        })

        ClickBinder.bind(findViewById(R.id.rl_passenger_car), object : ClickBinder.SelectionListener {
            override fun onSelected() {
                resetTypeStyles()
                highlightType(findViewById(R.id.rl_passenger_car), findViewById(R.id.tv_passenger_car_1), findViewById(R.id.tv_passenger_car_2), findViewById(R.id.iv_passenger_car_selected))
                selectedType = TYPE_PASSENGER
            }
        })
    }

    /**
     * The layout must contain every view id looked up above, since each findViewById result is
     * used without a null check.
     */
    override fun getLayoutId(): Int = R.layout.dialog_select_examination_type
    override fun getHeightRatio(): Float = 0.8f
}
