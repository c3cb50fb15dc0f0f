/*
 * Declares one suspending emit taking a ValueCollector typed by T or a supertype.
 */
package unnamed

internal interface FlowCollector<T> {
    suspend fun emit(collector: ValueCollector<in T>): Unit
}
