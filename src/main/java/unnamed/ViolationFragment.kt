/*
 * A home-screen fragment for a driving-exam app lets the user pick between two subject tabs, shows
 * stored practice and exam statistics, and opens other screens from a grid of tiles. The
 * subjectType field is the shared state: tab clicks change it, mirror it into PreferenceStore
 * under "subject", and the practice, test and answer launches read it when clicked.
 * refreshProgress rebuilds the license-class labels and statistics from PreferenceStore, and it
 * runs on every onResume and after each tab or dialog choice. Most tile launches run inside the
 * block passed to loadInter.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaldanor.driver.ydjkzk.R
import com.zaldanor.driver.ydjkzk.feature.jkst.AnswerActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonPictureActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.CommonTextActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.JydhActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.StartPracticingActivity
import com.zaldanor.driver.ydjkzk.feature.jkst.StartTestActivity
import java.text.DecimalFormat

/**
 * The layout is fragment_violation; all views are looked up through requireView, so each method
 * here needs the fragment's view to exist.
 */
class ViolationFragment : BaseFragment() {

    /**
     * Only the values 1 (the ll_kmy tab) and 4 (the ll_kms tab) are ever assigned here. The value
     * is read at click time, so a launch always carries whichever tab was selected last.
     */
    @JvmField
    var subjectType: Int = 1

    /**
     * The iv_jx500, iv_zxt and iv_ntgk tiles all share this helper, so those three open the same
     * AnswerActivity with the current subject, "rand" as the sort type and exam type 3.
     */
    private fun startAnswerActivity() {
        ActivityLauncher.internalStartActivity(
            requireActivity(),
            AnswerActivity::class.java,
            "subject_type" to subjectType,
            "sort_type" to "rand",
            "exam_type" to 3
        )
    }

    /**
     * Reads counters from PreferenceStore each time instead of caching them, so values written by
     * other screens appear on the next call.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshProgress() {
        //当前类型
        updateLicenseClass()
        //刷题进度
        val exerciseTotal = PreferenceStore.getInt(ExamKeys.getTotalKey(1), 0)
        // A missing key falls back to 0, so a new user sees "已做0题".
        requireView().findViewById<TextView>(R.id.tv_kslx_quantity)
            .text = StrUtil.builder("已做").append(exerciseTotal).append('题').toString()
        //考试统计
        val examTotal = PreferenceStore.getInt(ExamKeys.getTotalKey(2), 0)
        // The exam statistics come from the keys ExamKeys builds for argument 2, while the
        // practice count above uses argument 1.
        val examRight = PreferenceStore.getInt(ExamKeys.getRightKey(2), 0)
        // This guard avoids dividing by zero when no exam has been recorded. Example: 7 right out
        // of 8 total gives 87.5, shown as "及格率87.5%".
        if (examTotal > 0) {
            val passRate = (examRight.toDouble() / examTotal) * 100
            // The "#0.0" pattern always prints one decimal and at least one integer digit: 2 of 3
            // gives 66.666… which shows as "66.7", and 1 of 1 shows as "100.0".
            val df = DecimalFormat("#0.0")
            requireView().findViewById<TextView>(R.id.tv_mnks_quantity)
                .text = StrUtil.builder("及格率").append(df.format(passRate)).append('%').toString()
        } else {
            // This text is written to match the formatted output for a 0.0 rate, so the empty case
            // looks the same as a computed zero.
            requireView().findViewById<TextView>(R.id.tv_mnks_quantity).text = "及格率0.0%"
        }
    }

    /**
     * 根据车辆类型更新驾照类型显示
     */
    private fun updateLicenseClass() {
        // A missing "type" value and any unrecognized value both end up with the "C1/C2/C3" group.
        // The first comes through the default "小车", the second through the else branch.
        val carType = PreferenceStore.getString("type", "小车")
        val licenseClass = when (carType) {
            "小车" -> "C1/C2/C3"
            "客车" -> "A1/A3/B1"
            "货车" -> "A2/B2"
            "摩托车" -> "D/E/F"
            else -> "C1/C2/C3"
        }
        // Both subject tabs show the same license-class text, because it depends only on the
        // stored vehicle type and not on the tab.
        requireView().findViewById<TextView>(R.id.tv_kmy_2).text = licenseClass
        requireView().findViewById<TextView>(R.id.tv_kms_2).text = licenseClass
    }

    /**
     * Puts both tabs back to their unselected look. Callers run this first and then highlight one
     * tab, so only one tab ever looks selected.
     */
    private fun resetSubjectTabs() {
        requireView().findViewById<RelativeLayout>(R.id.ll_kmy).setBackgroundResource(R.drawable.shape_219efe_10_8)
        requireView().findViewById<TextView>(R.id.tv_kmy_1).setTextColor(resources.getColor(R.color.color_accent))
        requireView().findViewById<TextView>(R.id.tv_kmy_2).setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<ImageView>(R.id.iv_kmy_down).setImageResource(R.mipmap.icon_down)
        requireView().findViewById<RelativeLayout>(R.id.ll_kms).setBackgroundResource(R.drawable.shape_219efe_10_8)
        requireView().findViewById<TextView>(R.id.tv_kms_1).setTextColor(resources.getColor(R.color.color_accent))
        requireView().findViewById<TextView>(R.id.tv_kms_2).setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<ImageView>(R.id.iv_kms_down).setImageResource(R.mipmap.icon_down)
    }


    /**
     * 加载主页原生广告
     */
    fun showNativeAd() {
        // This is public and uses requireView, so callers must wait until the view is created or
        // it throws.
        requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.fl_home))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_violation
    }
    /**
     * Stores the default subjectType before any click happens, so the "subject" preference matches
     * the tab state from the start.
     */
    override fun initView(savedInstanceState: Bundle?) {
        PreferenceStore.putInt("subject", subjectType)
        //加载状态栏高度
        StatusBarHelper.setTopPadding(requireView().findViewById(R.id.rl_top))
        StatusBarHelper.setLightMode(requireActivity(), true)

        // The four policy tiles open the same CommonTextActivity and differ only in the "title"
        // extra.
        ClickBinder.bind(requireView().findViewById(R.id.ll_xfjfzc), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonTextActivity::class.java,
                        "title" to "学法减分政策解读"
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.ll_xfjfwq), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonTextActivity::class.java,
                        "title" to "学法减分常见误区"
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.ll_xfjfbh), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonTextActivity::class.java,
                        "title" to "学法减分被驳回"
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.ll_ptshgd), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonTextActivity::class.java,
                        "title" to "了解平台审核规定"
                    )
                }
            }
        })

        // The order matters here: reset both tabs, highlight this one, set subjectType, persist
        // it, then refresh the labels and counts.
        ClickBinder.bind(requireView().findViewById(R.id.ll_kmy), object : ClickBinder.SelectionListener {
            override fun onClick() {
                resetSubjectTabs()
                requireView().findViewById<RelativeLayout>(R.id.ll_kmy).setBackgroundResource(R.drawable.shape_main_8)
                requireView().findViewById<TextView>(R.id.tv_kmy_1).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_kmy_2).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<ImageView>(R.id.iv_kmy_down).setImageResource(R.mipmap.icon_down_white)
                subjectType = 1
                PreferenceStore.putInt("subject", subjectType)
                refreshProgress()
            }
        })
        // The dialog's onSelectListener calls refreshProgress inside a second loadInter block.
        // That block rereads the "type" preference and the counters after the user makes a choice.
        ClickBinder.bind(requireView().findViewById(R.id.ll_kmy_down), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    val dialog = ExamTypeDialog(requireActivity())
                    dialog.onSelectListener = {
                        requireActivity().loadInter {
                            refreshProgress()
                        }
                    }
                    dialog.show()
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.ll_kms), object : ClickBinder.SelectionListener {
            override fun onClick() {
                resetSubjectTabs()
                requireView().findViewById<RelativeLayout>(R.id.ll_kms).setBackgroundResource(R.drawable.shape_main_8)
                requireView().findViewById<TextView>(R.id.tv_kms_1).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_kms_2).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<ImageView>(R.id.iv_kms_down).setImageResource(R.mipmap.icon_down_white)
                // The second tab maps to subject value 4, not 2. This value flows into the
                // "subject" and "subject_type" extras.
                subjectType = 4
                PreferenceStore.putInt("subject", subjectType)
                refreshProgress()
            }
        })
        // This dropdown behaves exactly like the ll_kmy_down one, with the same dialog and the
        // same refresh on selection.
        ClickBinder.bind(requireView().findViewById(R.id.ll_kms_down), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    val dialog = ExamTypeDialog(requireActivity())
                    dialog.onSelectListener = {
                        requireActivity().loadInter {
                            refreshProgress()
                        }
                    }
                    dialog.show()
                }
            }
        })
        // The practice and test screens get subjectType as the "subject" extra, read when the
        // block runs.
        ClickBinder.bind(requireView().findViewById(R.id.rl_kslx), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        StartPracticingActivity::class.java,
                        "subject" to subjectType
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.rl_mnks), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        StartTestActivity::class.java,
                        "subject" to subjectType
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.iv_jx500), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    startAnswerActivity()
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.iv_yjdh), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        JydhActivity::class.java
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.iv_zxt), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    startAnswerActivity()
                }
            }
        })
        //交通标志
        ClickBinder.bind(requireView().findViewById(R.id.iv_traffic_sign), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonPictureActivity::class.java,
                        "title" to "交通标志"
                    )
                }
            }
        })
        ClickBinder.bind(requireView().findViewById(R.id.iv_ntgk), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    startAnswerActivity()
                }
            }
        })
        //车辆图解
        ClickBinder.bind(requireView().findViewById(R.id.iv_car_picture), object : ClickBinder.SelectionListener {
            override fun onClick() {
                requireActivity().loadInter {
                    ActivityLauncher.internalStartActivity(
                        requireActivity(),
                        CommonPictureActivity::class.java,
                        "title" to "车辆图解"
                    )
                }
            }
        })
        // Assigning the flags field directly leaves UNDERLINE_TEXT_FLAG as the only flag set on
        // this TextView's paint.
        requireView().findViewById<TextView>(R.id.tv_home_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickBinder.bind(requireView().findViewById(R.id.tv_home_bah), object : ClickBinder.SelectionListener {
            override fun onClick() {
                // Unlike the tiles above, this opens the web page through WebHelper directly, not
                // inside a loadInter block. It passes a page title and type 1.
                WebHelper.showSkipWeb(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统", type = 1)
            }
        })
    }
    /**
     * Adds nothing to the base class's view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        
    }

    /**
     * Only delegates to the superclass and has no cleanup of its own.
     */
    override fun onDestroy()  {
        super.onDestroy()
    }


    /**
     * Refreshing on every resume means counts updated by the practice, test or answer screens show
     * up when the user returns here.
     */
    override fun onResume() {
        super.onResume()
        refreshProgress()
    }
}
