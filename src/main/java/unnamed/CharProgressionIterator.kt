/*
 * Computes where a stepped progression ends, and walks a Char range to that end one step at a
 * time.
 */
package unnamed

/**
 * The last element that a progression from [start] by [step] reaches without passing [end]; [end]
 * itself when (end - start) is a multiple of step. For an empty progression the result is past
 * [end].
 */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // For example, 1 to 9 by 3 gives 7 (1, 4, 7), and 1 to 10 by 3 gives 10.
    step > 0 -> if (start >= end) end else end - Math.floorMod(end - start, step)
    // For example, 10 down to 2 by -3 gives 4 (10, 7, 4).
    step < 0 -> if (start <= end) end else end + Math.floorMod(start - end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/** Walks [first] to [last] by [step], upwards for a positive step and downwards for a negative one. */
internal class CharProgressionIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val finalElement = last.code
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else finalElement

    override fun hasNext(): Boolean = hasNext

    /**
     * last must lie on the progression, as getProgressionLastElement gives it, because iteration
     * stops only when next lands exactly on it. For 'a' to 'e' by 2 it yields a, c, e, and a
     * further call throws.
     */
    override fun nextChar(): Char {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
