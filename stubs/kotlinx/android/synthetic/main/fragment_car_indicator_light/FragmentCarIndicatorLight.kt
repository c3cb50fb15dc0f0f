/*
 * Each property calls findViewById on every access, whereas the plugin's generated code cached the
 * views for each fragment.
 */
package kotlinx.android.synthetic.main.fragment_car_indicator_light

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zaldanor.driver.ydjkzk.R

/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generated for
 * fragment_car_indicator_light.xml; no current Kotlin has that plugin.
 */
val Fragment.rl_top: RelativeLayout get() = requireView().findViewById(R.id.rl_top)

val Fragment.rv_car_light: RecyclerView get() = requireView().findViewById(R.id.rv_car_light)
