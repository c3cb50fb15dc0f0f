/*
 * Because invoke is an operator, callers can write callback(2) to report index 2.
 */
package unnamed

/** Told the index of the chosen question. */
interface SelectCallback {
    operator fun invoke(selectedIndex: Int)
}
