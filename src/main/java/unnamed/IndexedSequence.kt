/*
 * Pairs each element of the wrapped sequence with its zero-based position, and each new iterator
 * restarts counting, so the sequence can be walked again.
 */
package unnamed

class IndexedSequence<out T>(private val sequence: Sequence<T>) : Sequence<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = object : Iterator<IndexedValue<T>> {
        val iterator = sequence.iterator()
        var index = 0
        override fun hasNext(): Boolean = iterator.hasNext()
        override fun next(): IndexedValue<T> {
            // Post-increment: the first call yields index 0 and leaves the counter at 1.
            val i = index++
            // a negative index means the counter wrapped past Int.MAX_VALUE
            if (i < 0) throw ArithmeticException("Index overflow")
            return IndexedValue(i, iterator.next())
        }
    }
}
