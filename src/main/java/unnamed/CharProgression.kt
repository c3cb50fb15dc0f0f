package unnamed

/**
 * A progression of values of type `Char`.
 *
 */
public open class CharProgression
/**
 * Creates Char progression within the specified bounds with the specified step.
 *
 * @param start First value of progression.
 * @param endInclusive Upper bound.
 *        This value is included in the progression if (endInclusive - start) is a multiple of step.
 * @throws IllegalArgumentException if step is zero.
 */
internal constructor(
        start: Char,
        endInclusive: Char,
        step: Int
) : Iterable<Char> {

    init {
        if (step == 0) {
            throw IllegalArgumentException("Step must be non-zero.")
        }
        // toString negates a negative step, and -Int.MIN_VALUE overflows back to itself.
        if (step == Int.MIN_VALUE) {
            throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
        }
    }

    /** The first element in the progression. */
    public val first: Char = start

    /** The last element in the progression. */
    public val last: Char = getProgressionLastElement(start.toInt(), endInclusive.toInt(), step).toChar()

    /** The step of the progression. */
    public val step: Int = step

    public override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    // All empty progressions are equal whatever their bounds, e.g. 'z'..'a' step 1 equals 'b'..'a'
    // step 3.
    public override fun equals(other: Any?): Boolean =
            other is CharProgression && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last && step == other.step)

    // Empty progressions share the hash -1 to stay consistent with equals.
    public override fun hashCode(): Int = if (isEmpty()) -1 else (31 * (31 * first.toInt() + last.toInt()) + step)

    // A negative step prints as downTo with the step made positive, e.g. 'e' downTo 'a' step 2.
    public override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        /**
         * Creates CharProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not excluding it, with the specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Int.MIN_VALUE` and not equal to zero.
         */
        public fun fromClosedRange(rangeStart: Char, rangeEnd: Char, step: Int): CharProgression = CharProgression(rangeStart, rangeEnd, step)
    }
}
