/*
 * Holds shorts in a backing array that is resized to follow the capacity tracked by the
 * PrimitiveArrayBuffer base class.
 */
package unnamed

class ShortList(size: Int) : PrimitiveArrayBuffer<ShortArray>(size) {
    private var array = ShortArray(size)

    override val ShortArray.size: Int get() = this.size

    fun add(value: Short) {
        val oldLength = size()
        ensureCapacity(oldLength + 1)
        // ensureCapacity can raise capacity() past the array's length, so the array is copied to
        // the new capacity before the write.
        if (array.size < capacity()) array = array.copyOf(capacity())
        array[oldLength] = value
    }

    fun toArray(): ShortArray {
        return copyElements(array, ShortArray(capacity()))
    }
}
