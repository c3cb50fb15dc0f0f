/*
 * Shows an emergency-numbers screen with two lists of named phone entries, insurers and roadside
 * rescue, each in its own RecyclerView, plus fixed buttons for 110, 122 and 120. initView creates
 * both adapters and fills the backing lists. initData then hands the lists to the adapters and
 * wires every click listener, so it depends on initView having run first. Two tab headers swap
 * which list is visible and restyle both headers each time. Every dial path, whether a list row or
 * a fixed button, funnels into toCall.
 */
package com.zaldanor.driver.ydjkzk.feature.jkst

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.adapter.JydhAdapter
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.JydhBean
import unnamed.StatusBarHelper
import unnamed.loadInter

import android.content.Intent
import android.net.Uri

/**
 * 紧急电话-紧急电话（大致处理几个item跳转）
 */
class JydhActivity : BaseActivity() {


    /**
     * Backing rows for the insurer list; filled in initView and handed to jydhOneAdapter in
     * initData.
     */
    private val oneList = arrayListOf<JydhBean>()
    /**
     * Backing rows for the roadside rescue list, shown through jydhTwoAdapter.
     */
    private val twoList = arrayListOf<JydhBean>()
    /**
     * Nullable because the adapters are created in initView rather than at construction; if one
     * were still null, the ?. calls in initData would silently skip it.
     */
    private var jydhOneAdapter: JydhAdapter? = null
    private var jydhTwoAdapter: JydhAdapter? = null
    override val layoutId: Int
        get() {
            return R.layout.activity_jydh
        }

    /**
     * Only builds adapters and rows here; nothing appears in either list until initData calls
     * setList.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setTopPadding(findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_jydh_back).setOnClickListener { onBackClick(it) }
        jydhOneAdapter = JydhAdapter()
        findViewById<RecyclerView>(R.id.rv_jydh_bxgs).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_jydh_bxgs).adapter = jydhOneAdapter
        jydhTwoAdapter = JydhAdapter()
        findViewById<RecyclerView>(R.id.rv_jydh_dljy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_jydh_dljy).adapter = jydhTwoAdapter
        oneList.add(JydhBean("平安保险", "9512", "9512"))
        oneList.add(JydhBean("人寿保险", "95519", "95519"))
        oneList.add(JydhBean("太平洋保险", "95500", "95500"))
        oneList.add(JydhBean("人保保险", "95518", "95518"))
        oneList.add(JydhBean("天安财险", "95505", "95505"))
        oneList.add(JydhBean("中华财险", "95585", "95585"))
        // In these rows the second string can carry menu steps such as 转5转2, while the third holds
        // bare digits; only the value the bean exposes as phoneNumber reaches the dialer.
        twoList.add(JydhBean("平安车险免费救援", "9511转5转2", "9511"))
        twoList.add(JydhBean("太平洋车险免费救援", "9500转3转3", "9500"))
        twoList.add(JydhBean("人保车险免费救援", "9518转9", "9518"))
        twoList.add(JydhBean("大陆汽车免费救援", "400-818-1010", "400-818-1010"))
        twoList.add(JydhBean("中石化免费救援", "95105988转7", "95105988"))
        twoList.add(JydhBean("中联车盟道路救援", "400-810-820", "400-810-820"))
    }

    override fun initData() {
        jydhOneAdapter?.setList(oneList)
        jydhTwoAdapter?.setList(twoList)
        // Both lists use separate handlers, though each ends up dialling the tapped row's
        // phoneNumber.
        jydhOneAdapter?.setOnItemClickListener { adapter, view, position -> onOneItemClick(adapter, view, position) }
        jydhTwoAdapter?.setOnItemClickListener { adapter, view, position -> onTwoItemClick(adapter, view, position) }
        findViewById<LinearLayout>(R.id.ll_call_110).setOnClickListener { call110(it) }
        findViewById<LinearLayout>(R.id.ll_call_122).setOnClickListener { call122(it) }
        findViewById<LinearLayout>(R.id.ll_call_120).setOnClickListener { call120(it) }
        findViewById<LinearLayout>(R.id.fl_jydh_bxgs).setOnClickListener { selectBxgsTab(it) }
        findViewById<LinearLayout>(R.id.fl_jydh_dljy).setOnClickListener { selectDljyTab(it) }
    }

    fun onOneItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because this adapter is only given JydhBean rows, and position comes from
        // the click on that same adapter.
        val jydhBean = adapter.getItem(position) as JydhBean
        toCall(jydhBean.phoneNumber)
    }

    fun onTwoItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val jydhBean = adapter.getItem(position) as JydhBean
        toCall(jydhBean.phoneNumber)
    }

    fun call110(v: View) {
        toCall("110")
    }

    fun call120(v: View) {
        toCall("120")
    }

    fun call122(v: View) {
        toCall("122")
    }

    fun onBackClick(v: View) {
        finish()
    }

    /**
     * Sets the selected style (17sp, bold, indicator VISIBLE) on the insurer header and resets the
     * other header to 14sp, normal, indicator INVISIBLE so it keeps its space. The hidden list
     * goes GONE so the shown one takes the whole area.
     */
    fun selectBxgsTab(v: View) {
        // The restyling below is not inside this block, so it does not wait on it.
        loadInter {}
        findViewById<TextView>(R.id.tv_jydh_bxgs).textSize = 17F
        findViewById<TextView>(R.id.tv_jydh_bxgs).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<ImageView>(R.id.iv_jydh_bxgs).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_jydh_dljy).textSize = 14F
        findViewById<TextView>(R.id.tv_jydh_dljy).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<ImageView>(R.id.iv_jydh_dljy).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rv_jydh_bxgs).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_jydh_dljy).visibility = View.GONE

    }

    /**
     * Mirror of selectBxgsTab with the two headers and lists swapped; both tabs must set every
     * property or styles from the previous tab would linger.
     */
    fun selectDljyTab(v: View) {
        loadInter {}
        findViewById<TextView>(R.id.tv_jydh_dljy).textSize = 17F
        findViewById<TextView>(R.id.tv_jydh_dljy).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<ImageView>(R.id.iv_jydh_dljy).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_jydh_bxgs).textSize = 14F
        findViewById<TextView>(R.id.tv_jydh_bxgs).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<ImageView>(R.id.iv_jydh_bxgs).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rv_jydh_dljy).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_jydh_bxgs).visibility = View.GONE
    }

    private fun toCall(phone: String) {
        // The dial intent is built and started only inside the block passed to loadInter, so it
        // happens only when that block runs.
        loadInter {
            val myUri = Uri.parse("tel:$phone")//必须用tel前缀
            // ACTION_DIAL only fills the number into the dialer and leaves the call to the user.
            val myIntent = Intent(Intent.ACTION_DIAL, myUri)//打开拨号界面
            startActivity(myIntent)
        }
    }
}
