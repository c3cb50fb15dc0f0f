/*
 * Hosts a three-tab bottom navigation, where each tab shows one fragment in the fl_container view,
 * and makes the back button ask for a second press before exiting. initView creates the home
 * fragment first, then wires the tab click listeners, then adds the home fragment and highlights
 * its tab. Each tab click runs one transaction that hides every fragment held in the fields,
 * resets all three tabs to their normal look, then adds or shows the chosen fragment and
 * highlights its tab. The isSelected flag on each tab layout is shared state that the click
 * listeners check to ignore taps on the active tab.
 */
package com.zaldanor.driver.ydjkzk.feature

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import unnamed.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.base.BaseActivity
import unnamed.ViolationFragment
import unnamed.MineFragment
import unnamed.CarIndicatorLightFragment

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Gray that resetTabStates applies to every tab label before the chosen tab is recolored
         * with the accent color.
         */
        const val unselectedTextColor = "#666666"
        /**
         * Window in milliseconds for the second back press; a gap of exactly 2000 still counts as
         * inside it, because the check uses a strict greater-than.
         */
        const val backPressIntervalMs = 2000L
    }

    /**
     * Starts at 0, so the very first back press always exceeds the interval and only shows the
     * prompt.
     */
    private var lastBackPressTime = 0L
    /**
     * Each tab's fragment stays in its field once created, so later switches reuse the same
     * instance and hideAllFragments can reach it.
     */
    private var driverFragment: ViolationFragment? = null
    private var mCarIndicatorLightFragment: CarIndicatorLightFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Cleared just before finish, so another quick press cannot call finish a second time.
     */
    private var isFirstExit = true

    override val layoutId: Int
        get() = R.layout.activity_main

    /**
     * Order matters: the home fragment must exist before setDefaultFragment adds it with a
     * non-null assertion.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initializeHomeFragment()
        setupBottomNavigation()
        setDefaultFragment()
    }

    /**
     * Always returns true; handleBackPress alone chooses between showing the prompt and calling
     * finish.
     */
    override fun onBackPressedHandled(): Boolean {
        handleBackPress()
        return true
    }

    // Exits only when back is pressed twice within the interval
    private fun handleBackPress() {
        val currentTime = System.currentTimeMillis()
        when {
            // Example: a press at 10000 ms shows the prompt and stores 10000; a press at 11500
            // differs by 1500, falls to the next branch and finishes; a press at 12100 would
            // instead differ by 2100 and prompt again.
            currentTime - lastBackPressTime > backPressIntervalMs -> {
                ToastUtils.showShort("请再按一次退出程序")
                lastBackPressTime = currentTime
            }
            isFirstExit -> {
                isFirstExit = false
                finish()
            }
        }
    }

    private fun initializeHomeFragment() {
        // Guarded so a repeat call keeps the existing instance.
        if (driverFragment == null) {
            driverFragment = ViolationFragment()
        }
    }

    private fun setupBottomNavigation() {
        setupHomeTabClickListener()
        setupQczsTabClickListener()
        setupMineTabClickListener()
    }

    private fun setDefaultFragment() {
        supportFragmentManager.beginTransaction().apply {
            // Relies on initializeHomeFragment having run first in initView; this is the only place
            // the home fragment is added. Fragments that a recreated activity gets back are removed
            // first, so only the fragments that the fields hold are in the container.
            supportFragmentManager.fragments.filter { it.id == R.id.fl_container }.forEach { remove(it) }
            add(R.id.fl_container, driverFragment!!)
            commit()
        }
        // Only highlights the home tab; unlike switchToFragment, it neither resets the other tabs
        // nor applies the status bar setup.
        updateTabAppearance(
            tab = findViewById(R.id.tv_one),
            icon = findViewById(R.id.iv_one),
            layout = findViewById(R.id.ll_one),
            selectedIcon = R.mipmap.icon_home_selected
        )
    }

    // The provider creates the tab's fragment lazily; it is added the first time, shown afterwards
    private fun switchToFragment(
        currentFragment: Fragment?,
        selectedIcon: Int,
        layout: View,
        tab: TextView,
        icon: ImageView,
        fragmentProvider: () -> Fragment
    ) {
        supportFragmentManager.beginTransaction().apply {
            // All known fragments are hidden first, then the chosen one is shown or added in the
            // same transaction, so only that one is visible after commit.
            hideAllFragments(this)
            resetTabStates()
            configureStatusBar()

            // The provider also stores a newly created fragment in its field, so the next click on
            // this tab passes a non-null currentFragment and takes the show branch.
            val newFragment = fragmentProvider()
            // currentFragment is the field value read before the provider ran, so null marks the
            // first visit. The home tab never takes this branch after initView, because
            // driverFragment already exists and was added in setDefaultFragment.
            if (currentFragment == null) {
                add(R.id.fl_container, newFragment)
            } else {
                show(newFragment)
            }

            updateTabAppearance(tab, icon, layout, selectedIcon)
            commit()
        }
    }

    private fun hideAllFragments(transaction: FragmentTransaction) {
        // Fragments that were never created are null and are skipped.
        driverFragment?.let { transaction.hide(it) }
        mCarIndicatorLightFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }

    private fun resetTabStates() {
        val tabLayouts = listOf(
            findViewById<ConstraintLayout>(R.id.ll_one),
            findViewById<ConstraintLayout>(R.id.ll_two),
            findViewById<ConstraintLayout>(R.id.ll_three)
        )
        val tabTexts = listOf(
            findViewById<TextView>(R.id.tv_one),
            findViewById<TextView>(R.id.tv_two),
            findViewById<TextView>(R.id.tv_three)
        )
        val tabIcons = listOf(
            findViewById<ImageView>(R.id.iv_one),
            findViewById<ImageView>(R.id.iv_two),
            findViewById<ImageView>(R.id.iv_three)
        )
        // The lists are parallel by tab position, so normalIcons must keep the home, light, then
        // wd order for index to pair each icon with its view.
        val normalIcons = listOf(
            R.mipmap.icon_home_normal,
            R.mipmap.icon_light_normal,
            R.mipmap.icon_wd_normal
        )

        tabLayouts.forEach { it.isSelected = false }
        tabTexts.forEach { it.setTextColor(Color.parseColor(unselectedTextColor)) }
        tabIcons.forEachIndexed { index, icon ->
            icon.setImageResource(normalIcons[index])
        }
    }

    private fun updateTabAppearance(
        tab: TextView,
        icon: ImageView,
        layout: View,
        selectedIcon: Int
    ) {
        tab.setTextColor(resources.getColor(R.color.color_accent, null))
        icon.setImageResource(selectedIcon)
        // Setting isSelected is what the click listeners test to ignore a tap on the tab that is
        // already active.
        layout.isSelected = true
    }

    private fun configureStatusBar() {
        // Reapplies the dark status bar font through ImmersionBar on every tab switch.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    private fun setupHomeTabClickListener() {
        findViewById<ConstraintLayout>(R.id.ll_one).setOnClickListener {
            // A tap on the active tab returns here, so no transaction runs and nothing is hidden
            // or re-shown.
            if (findViewById<ConstraintLayout>(R.id.ll_one).isSelected) return@setOnClickListener
            switchToFragment(
                currentFragment = driverFragment,
                selectedIcon = R.mipmap.icon_home_selected,
                layout = findViewById<ConstraintLayout>(R.id.ll_one),
                tab = findViewById(R.id.tv_one),
                icon = findViewById(R.id.iv_one)
            ) {
                // Creates the home fragment only if initView had not already done so.
                if (driverFragment == null) {
                    driverFragment = ViolationFragment()
                }
                driverFragment!!
            }
        }
    }

    private fun setupQczsTabClickListener() {
        findViewById<ConstraintLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<ConstraintLayout>(R.id.ll_two).isSelected) return@setOnClickListener
            switchToFragment(
                currentFragment = mCarIndicatorLightFragment,
                selectedIcon = R.mipmap.icon_light_selected,
                layout = findViewById<ConstraintLayout>(R.id.ll_two),
                tab = findViewById(R.id.tv_two),
                icon = findViewById(R.id.iv_two)
            ) {
                // The first tap creates the fragment and keeps it in the field for later switches.
                if (mCarIndicatorLightFragment == null) {
                    mCarIndicatorLightFragment = CarIndicatorLightFragment()
                }
                mCarIndicatorLightFragment!!
            }
        }
    }

    private fun setupMineTabClickListener() {
        findViewById<ConstraintLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<ConstraintLayout>(R.id.ll_three).isSelected) return@setOnClickListener
            switchToFragment(
                currentFragment = mineFragment,
                selectedIcon = R.mipmap.icon_wd_selected,
                layout = findViewById<ConstraintLayout>(R.id.ll_three),
                tab = findViewById(R.id.tv_three),
                icon = findViewById(R.id.iv_three)
            ) {
                // The first tap creates the fragment and keeps it in the field, so
                // hideAllFragments can hide it on later switches.
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                }
                mineFragment!!
            }
        }
    }

    override fun initData() {

    }
}
