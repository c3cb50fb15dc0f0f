/*
 * Builds the storage keys. Mode 1 gives "total_count_1" and "right_count_1".
 */
package unnamed

/**
 * Keys of the stored counts for an answering mode (exam_type): how many were done, and how many
 * were right (for mode 2, how many exams were passed).
 */
object ExamKeys {
    fun getTotalKey(mode: Int): String = "total_count_$mode"

    fun getRightKey(mode: Int): String = "right_count_$mode"
}
