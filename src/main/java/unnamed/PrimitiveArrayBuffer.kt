/*
 * Tracks the capacity and used length of a growing primitive array. Subclasses own the arrays and
 * use these counts to size and copy them.
 */
package unnamed

/**
 * A buffer over a primitive array of [capacity] elements, of which the first size() are in use.
 * Subclasses tell how long their arrays are through [size].
 */
abstract class PrimitiveArrayBuffer<T : Any>(private var capacity: Int) {
    protected abstract val T.size: Int

    private var position = 0

    fun size(): Int = position

    fun capacity(): Int = capacity

    /**
     * Puts [required] elements in use, raising the capacity to at least [required], or to twice
     * the old one when that is more.
     */
    protected fun ensureCapacity(required: Int) {
        // From capacity 10, a required 15 gives 20 and a required 25 gives 25. position only ever
        // grows.
        if (required > capacity) capacity = maxOf(required, capacity * 2)
        if (required > position) position = required
    }

    /** Copies the elements in use from [source] into the start of [destination], and returns it. */
    protected fun copyElements(source: T, destination: T): T {
        // Taking the smallest of the three lengths keeps arraycopy within both arrays.
        System.arraycopy(source, 0, destination, 0, minOf(position, source.size, destination.size))
        return destination
    }
}
