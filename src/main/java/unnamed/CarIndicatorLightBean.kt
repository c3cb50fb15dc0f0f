/*
 * An indicator light: its name, icon drawable resource and description.
 */
package unnamed

data class CarIndicatorLightBean(val name: String, val iconRes: Int, val content: String)
