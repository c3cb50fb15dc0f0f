/*
 * A single-method suspending callback, so a lambda can take each emitted value.
 */
package unnamed

/** Receives the values that a [FlowCollector] emits. */
internal fun interface ValueCollector<in T> {
    suspend fun collect(value: T)
}
