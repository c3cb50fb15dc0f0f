/*
 * Shows a fixed catalogue of car dashboard indicator lights as a three-column grid, each cell
 * backed by a CarIndicatorLightBean holding a label, a mipmap icon and a Chinese-language
 * description. All the work happens in initView: it styles the status bar area, wires a
 * CarIndicatorLightAdapter to the RecyclerView, fills it with a hard-coded list and registers a
 * click handler. Tapping a cell reads the bean back from the adapter by position and opens a
 * CarIndicatorLightDialog for it. The adapter lives in a field so the list loading and the click
 * handling go through the same instance.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.driver.ydjkzk.R
import kotlinx.android.synthetic.main.fragment_car_indicator_light.*

class CarIndicatorLightFragment : BaseFragment() {
    // Supplies the layout whose views the synthetic imports rl_top and rv_car_light refer to, so
    // initView only works if both ids exist in this layout.
    override fun getLayoutId(): Int {
        return R.layout.fragment_car_indicator_light
    }

    // Nothing is loaded here, because the whole list is built in place inside initView.
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The status bar calls run before the list is set up, and rl_top is the only view they
        // touch; the padding and light-mode effects themselves are decided by StatusBarHelper.
        StatusBarHelper.setTopPadding(rl_top)
        StatusBarHelper.setLightMode(requireActivity(), false)
        // With three spans per row, the 21 entries below fill exactly seven rows.
        rv_car_light.layoutManager =
            GridLayoutManager(requireContext(), 3)
        // Kept in the field so that setNewData and the click listener below act on the adapter
        // that is actually attached to the RecyclerView.
        indicatorLightAdapter = CarIndicatorLightAdapter()
        rv_car_light.adapter = indicatorLightAdapter
        // List order is grid order, and each icon number matches the entry's place, running from 1
        // to 21; position 0 is the ABS entry and position 20 the VSC entry.
        val list = mutableListOf(
            CarIndicatorLightBean(
                "ABS",
                R.mipmap.icon_car_light_1,
                "该指示灯用来显示ABS工作情况。当打开钥匙后，车辆自检时，ABS灯会点亮数秒，随后熄灭。如果未闪亮或启动后仍不熄灭，表明BAS出现故障。"
            ),
            CarIndicatorLightBean(
                "EPC",
                R.mipmap.icon_car_light_2,
                "常用于大众平拍车型中。该指示灯用来显示ABS工作情况。当打开钥匙后，车辆自检时，ABS灯会点亮数秒，随后熄灭。如车辆启动后仍不熄灭，说明车辆机械与电子系统出现故障。"
            ),
            CarIndicatorLightBean(
                "O/D档",
                R.mipmap.icon_car_light_3,
                "该指示灯用来显示自动挡的O/D档（Over-Drive）超速档的工作状态当O/D档指示灯闪亮，说明O/D档已锁止。此时加速器能力获得提升，但会增加油耗。"
            ),
            CarIndicatorLightBean(
                "安全带",
                R.mipmap.icon_car_light_4,
                "该指示灯用来显示安全带是否处于锁止状态，档该灯点亮时，说明安全带没有及时的扣紧，有些车型会有相应的提示音。档安全带被及时扣紧后，该指示灯自动熄灭。"
            ),
            CarIndicatorLightBean(
                "电瓶",
                R.mipmap.icon_car_light_5,
                "电瓶指示灯，该指示灯用来显示电瓶使用状态。车辆开始自检时，该指示灯亮。汽车启动后自动熄灭。如果启动后电瓶指示灯常亮，说明该电瓶除了现使用问题，需要更换。"
            ),
            CarIndicatorLightBean(
                "机油",
                R.mipmap.icon_car_light_6,
                "该指示灯用来显示发动机内机油的压力状况。打开钥匙门，车辆开始自检时，指示灯点亮，启动后熄灭。该指示灯常亮，说明该车发动机机油压力低于规定标准，需要维修。"
            ),
            CarIndicatorLightBean(
                "油量",
                R.mipmap.icon_car_light_7,
                "该指示灯用来显示发动机内燃油的剩余情况。燃油箱内几乎无燃油，此报警灯亮起时，油箱内约剩余7-8L的燃油量。"
            ),
            CarIndicatorLightBean(
                "车门",
                R.mipmap.icon_car_light_8,
                "该指示灯用来显示车辆各车门状况，任意车门未关上，或未关好，该指示灯都有点亮相应的车门指示灯，提示车主车门未关好，当车门关闭或关好时，相应车门指示灯熄灭。"
            ),
            CarIndicatorLightBean(
                "安全气囊",
                R.mipmap.icon_car_light_9,
                "该指示灯用来显示安全气囊的工作状态，档打开钥匙门，车辆开始自检时，该指示灯自动点亮数秒后熄灭，如果常亮，则安全气囊出现故障。"
            ),
            CarIndicatorLightBean(
                "刹车盘",
                R.mipmap.icon_car_light_10,
                "该指示灯用来显示车辆刹车盘磨损的状况。一般该指示灯为熄灭状态，当刹车盘出现故障或磨损过度时，该灯点亮，修复后熄灭。"
            ),
            CarIndicatorLightBean(
                "手刹",
                R.mipmap.icon_car_light_11,
                "该指示灯用来显示车辆手刹的状态，平时为熄灭状态。当手刹拉起后，该指示灯自动点亮。当手刹放下时，该指示灯自动熄灭。有的车型在行驶中未放下手刹会伴随有警告音。"
            ),
            CarIndicatorLightBean(
                "水温",
                R.mipmap.icon_car_light_12,
                "该指示灯用来显示发动机内冷却液的温度，钥匙门打开，车辆自检时会点亮数秒后熄灭。水温指示灯常亮，说明冷却液温度超过规定值，需立刻暂停行驶。水温正常后熄灭。"
            ),
            CarIndicatorLightBean(
                "玻璃水",
                R.mipmap.icon_car_light_13,
                "该指示灯用来显示车辆所装玻璃清洁液的多少，平时为熄灭状态，该指示灯点亮时，说明车辆所装载的玻璃清洁液不足，需要添加。添加玻璃清洁液后，指示灯熄灭。"
            ),
            CarIndicatorLightBean(
                "转向灯",
                R.mipmap.icon_car_light_14,
                "该指示灯用来显示车辆转向灯所在的位置。通常为熄灭状态。当车主点亮转向灯时，该指示灯会同时点亮相应方向的转向指示灯，转向灯熄灭后，该指示灯自动熄灭。"
            ),
            CarIndicatorLightBean(
                "发动机",
                R.mipmap.icon_car_light_15,
                "该指示灯用来显示车辆发动机的工作状况，当打开钥匙门，车辆自检时，该指示灯点亮后自动熄灭，如果常亮则说明车辆的发动机出现了机械故障，需要维修。"
            ),
            CarIndicatorLightBean(
                "示宽灯",
                R.mipmap.icon_car_light_16,
                "该指示灯用来显示车辆示宽灯的工作状况，平时为熄灭状态，当示宽灯打开时，该指示灯随机点亮。当示宽灯关闭或者关闭示宽灯打开大灯时，该指示灯自动熄灭。"
            ),
            CarIndicatorLightBean(
                "雾灯",
                R.mipmap.icon_car_light_17,
                "该指示灯用来显示前后雾灯的工作状况，当前后雾灯点亮时，该指示灯相应的标志就会点亮。关闭雾灯后，相应的指示灯熄灭。"
            ),
            CarIndicatorLightBean(
                "远光灯",
                R.mipmap.icon_car_light_18,
                "该指示灯用来显示车辆远光灯的状态。通常情况下该指示灯为熄灭状态。当车主点亮远光灯时，该指示灯会同时点亮，以提示车主，车辆的远光灯处于开启状态。"
            ),
            CarIndicatorLightBean(
                "内循环",
                R.mipmap.icon_car_light_19,
                "该指示灯用来显示车辆空调系统的工作状况，平时为熄灭状态。当点亮内循环按钮，车辆关闭外循环，空调系统进入内循环状态时，该指示灯自动点亮。内循环关闭时熄灯。"
            ),
            CarIndicatorLightBean(
                "TCS",
                R.mipmap.icon_car_light_20,
                "该指示灯用来显示车辆TCS（牵引力控制系统）的工作状态，多出现在日系车上。当该指示灯点亮时，说明TCS系统已被关闭。"
            ),
            CarIndicatorLightBean(
                "VSC",
                R.mipmap.icon_car_light_21,
                "该指示灯用来显示车辆VSC（电子车身稳定系统）的工作状态，多出现在日系车上。当该指示灯点亮时，说明VSC系统已被关闭。"
            ),
        )
        // The field was assigned just above, so neither ?. call is skipped here.
        indicatorLightAdapter?.setNewData(list)
        // The position from the listener indexes into the list given to setNewData, so the cast to
        // CarIndicatorLightBean holds; tapping the third cell of the first row, position 2, yields
        // the O/D entry.
        indicatorLightAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item = adapter.getItem(position) as CarIndicatorLightBean
            // A new dialog is built for each tap, using the hosting activity as its context and
            // the tapped bean as its content.
            CarIndicatorLightDialog(requireActivity(), item).show()
        }
    }

    // Only delegates to the superclass, and the adapter field is left as it is.
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Nullable because it is only created in initView, not when the fragment is constructed.
    private var indicatorLightAdapter: CarIndicatorLightAdapter? = null
}
