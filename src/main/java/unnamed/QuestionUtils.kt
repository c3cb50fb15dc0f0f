/*
 * Turns the question bank's raw questions into answerable ones and judges them. processQuestions
 * builds lettered options with their correct flags, and reviewAnswer compares those flags with the
 * user's picks. shouldLoadNextPage decides when to fetch more. For example, with a page size of
 * 100 and 350 questions, index 198 on page 2 asks for more when nothing is loading and fewer than
 * 350 are held, since 4 pages exist in total. convertSecondsToMinSec formats the timer.
 */
package unnamed

import com.zaldanor.driver.ydjkzk.feature.jkst.bean.AnswerBean
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.DriverExamData
import com.zaldanor.driver.ydjkzk.feature.jkst.bean.ProcessedQuestion

/**
 * Minutes are not capped at 59. For example, 125 gives "02:05" and 3600 gives "60:00".
 */
fun convertSecondsToMinSec(seconds: Long): String {
    // For 59 seconds this gives 0 minutes and 59 seconds, shown as "00:59".
    val minutes = seconds / 60
    val remainingSeconds = seconds % 60
    return "%02d:%02d".format(minutes, remainingSeconds)
}

/**
 * 判断是否为多项选择题
 */
fun isMultipleQuestion(question: ProcessedQuestion): Boolean {
    // A comma in the answer marks a multiple-choice question. "A" is single-choice and "A,B" is
    // multiple-choice.
    return question.answer.contains(",")
}

/**
 * 转换 DriverExamData 列表为 ProcessedQuestion 列表，并设置初始选择状态
 */
fun processQuestions(rawQuestions: List<DriverExamData>): List<ProcessedQuestion> {
    // Each raw question maps to one ProcessedQuestion, in the same order, and an empty list gives
    // an empty list.
    return rawQuestions.map { raw ->
        // 处理答案索引（例如 "A,B,C" -> ["A", "B", "C"]）
        val correctAnswerIndices = raw.answer.split(",").toSet()

        // 构建其他初始选择状态：
        val options = mutableListOf<AnswerBean>()
        // 注意：如果是判断题，选项为null，需要特殊处理
        if (isTrueFalseQuestion(raw)) {
            // True/false questions get two fixed options: A is "正确" and B is "错误". Only the raw
            // answers "对" and "错" mark one of them correct.
            options.add(
                AnswerBean(
                    key = "A",
                    answer = "正确", // 判断题的显示文本
                    correct = raw.answer == "对",
                    selected = false
                )
            )
            options.add(
                AnswerBean(
                    key = "B",
                    answer = "错误",
                    correct = raw.answer == "错",
                    selected = false
                )
            )
        } else {
            // Null or empty options are skipped, so the keys may leave gaps. For example, A, B and
            // D can appear without C.
            listOf(
                Pair(raw.option1, "A"),
                Pair(raw.option2, "B"),
                Pair(raw.option3, "C"),
                Pair(raw.option4, "D")
            ).forEach { (option, letter) ->
                if (!option.isNullOrEmpty()) {
                    // Only the text after the delimiter is shown, so "A、foo" becomes "foo".
                    val formattedOption = option.splitAtDelimiter().second
                    // The letter is matched against the answer parts ignoring case, so an answer
                    // of "a,c" marks A and C correct. Parts are compared untrimmed.
                    options.add(
                        AnswerBean(
                            key = letter,
                            answer = formattedOption,
                            correct = containsIgnoreCase(letter, correctAnswerIndices),
                            selected = false
                        )
                    )
                }
            }
        }

        // Every question starts not done and selectable, and a null picture becomes an empty
        // string.
        return@map ProcessedQuestion(
            question = raw.question,
            options = options,
            answer = when {
                // Any raw answer other than "对" becomes "B", not only "错".
                isTrueFalseQuestion(raw) -> if (raw.answer == "对") {
                    "A"
                } else {
                    "B"
                }

                else -> raw.answer
            },
            explain = raw.explain,
            pic = raw.pic ?: "",
            type = raw.type,
            chapter = raw.chapter,
            isDone = false,
            selectable = true
        )
    }
}

/**
 * 验证用户答案是否正确
 */
fun reviewAnswer(question: ProcessedQuestion): Boolean {
    // Multiple choice is decided by the processed answer. True/false questions, whose answer
    // becomes A or B, therefore always take the single-choice branch.
    if (isMultipleQuestion(question)) {
        // The answer passes only if the selected options are exactly the correct ones, with none
        // missing and none extra.
        val correctAnswers = question.options.filter { it.correct }.toSet()
        val selectedAnswers = question.options.filter { it.selected }.toSet()
        // Where the picks are right, both sets hold the same option objects. With A and B correct,
        // picking A, B and C fails and picking A alone fails.
        return selectedAnswers == correctAnswers
    } else {
        // With B correct, picking only B passes, while picking nothing, or B with another option,
        // fails.
        val correctAnswers = question.options.filter { it.correct }
        val selectedAnswers = question.options.filter { it.selected }

        // The question must have exactly one correct option, and exactly one option must be
        // selected.
        return correctAnswers.size == 1 &&
                selectedAnswers.size == 1 &&
                selectedAnswers[0].correct
    }
}

/**
 * 判断是否需要加载下一页数据
 */
fun shouldLoadNextPage(
    index: Int,
    pageSize: Int,
    questions: List<ProcessedQuestion>,
    totalQuestions: Int,
    currentPage: Int,
    isLoading: Boolean
): Boolean {
    // 当页内索引为 98 时加载下一页
    return index % pageSize == 98 &&
            questions.size < totalQuestions &&
            currentPage < (totalQuestions + pageSize - 1) / pageSize &&
            !isLoading
}

/**
 * 安全分割字符串到 Pair
 */
fun String.splitAtDelimiter(): Pair<String, String> {
    // "、" is tried before ": ". The string is split only at the first occurrence. Without either
    // delimiter, the result is "" paired with the whole string.
    val delimiter = listOf("、", ": ").firstOrNull { contains(it) } ?: return "" to this
    // For "A: x: y" the split stops after the first delimiter, giving "A" and "x: y".
    return split(delimiter, limit = 2).let {
        it.first() to it.getOrElse(1) { "" }
    }
}

/**
 * True when any element of set equals input ignoring case; an empty set gives false.
 */
fun containsIgnoreCase(input: String, set: Set<String>): Boolean {
    return set.any { it.equals(input, ignoreCase = true) }
}

/**
 * 判断是否为判断题（四个选项都为空）
 */
fun isTrueFalseQuestion(raw: DriverExamData): Boolean {
    // Empty strings do not count as absent here. If all four options are empty, the question gets
    // no options at all.
    return listOf(raw.option1, raw.option2, raw.option3, raw.option4)
        .all { it == null }
}
