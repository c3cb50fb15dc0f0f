/*
 * Checks pure helpers one by one: question conversion and judging, the paging rule, time
 * formatting, a char progression, a growable short list, the UTF-8 check, a write-lock helper and
 * flow sharing strategies. raw builds a DriverExamData with fixed filler fields, so each case only
 * states the answer key and up to four option strings. Missing options become null through
 * getOrNull.
 */
package com.zaldanor.driver.ydjkzk

import com.zaldanor.driver.ydjkzk.feature.jkst.bean.DriverExamData
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CharProgression
import unnamed.ResultAction
import unnamed.SharingStarted
import unnamed.ShortList
import unnamed.convertSecondsToMinSec
import unnamed.isProbablyUtf8
import unnamed.processQuestions
import unnamed.reviewAnswer
import unnamed.shouldLoadNextPage
import unnamed.withWriteLock

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private fun raw(answer: String, vararg options: String?) =
        DriverExamData("题", answer, options.getOrNull(0), options.getOrNull(1), options.getOrNull(2), options.getOrNull(3), "解析", null, "", "1")

    @Test
    fun processQuestionsMakesOptions() {
        // A judgement answer with no options gets two generated options, A and B. Whichever word
        // is the answer marks the matching option correct and sets the answer letter.
        val (trueOne, falseOne) = processQuestions(listOf(raw("对"), raw("错")))
        assertEquals(listOf("A" to "正确", "B" to "错误"), trueOne.options.map { it.key to it.answer })
        assertEquals("A" to listOf(true, false), trueOne.answer to trueOne.options.map { it.correct })
        assertEquals("B" to listOf(false, true), falseOne.answer to falseOne.options.map { it.correct })
        assertEquals("", trueOne.pic)
        assertFalse(trueOne.isDone)

        // Option prefixes such as "A、" and "B: " are stripped. A null option is skipped, while
        // later options keep their own letters, so the fourth stays D. Answer letters are split on
        // commas and matched without regard to case, so "a" marks A.
        val gaps = processQuestions(listOf(raw("a,D", "A、一", "B: 二", null, "四"))).single()
        assertEquals(listOf("A", "B", "D"), gaps.options.map { it.key })
        assertEquals(listOf("一", "二", "四"), gaps.options.map { it.answer })
        assertEquals(listOf(true, false, true), gaps.options.map { it.correct })
    }

    /**
     * Judging requires the selected set to equal the correct set. Nothing picked, one missing or
     * one extra all fail.
     */
    @Test
    fun reviewAnswerNeedsExactlyTheRightOptions() {
        val single = processQuestions(listOf(raw("B", "A、一", "B、二", "C、三"))).single()
        assertFalse("nothing picked", reviewAnswer(single))
        single.options[1].selected = true
        assertTrue(reviewAnswer(single))
        single.options[0].selected = true
        assertFalse("two picked", reviewAnswer(single))

        val multiple = processQuestions(listOf(raw("A,C", "A、一", "B、二", "C、三"))).single()
        multiple.options[0].selected = true
        assertFalse("one missing", reviewAnswer(multiple))
        multiple.options[2].selected = true
        assertTrue(reviewAnswer(multiple))
        multiple.options[1].selected = true
        assertFalse("one extra", reviewAnswer(multiple))
    }

    /**
     * With 100 questions per page, only index 98 triggers the next load. Index 97 is too early. A
     * load already running, a total no larger than what is held, or page 3 of 250 all block it.
     */
    @Test
    fun nextPageLoadsAtTheSecondLastQuestionOfAPageOnly() {
        val page = processQuestions(List(100) { raw("对") })
        assertTrue(shouldLoadNextPage(98, 100, page, 250, 1, false))
        assertFalse("not there yet", shouldLoadNextPage(97, 100, page, 250, 1, false))
        assertFalse("already loading", shouldLoadNextPage(98, 100, page, 250, 1, true))
        assertFalse("all loaded", shouldLoadNextPage(98, 100, page, 100, 1, false))
        assertFalse("last page", shouldLoadNextPage(98, 100, page, 250, 3, false))
    }

    /**
     * Minutes are not wrapped into hours: 3600 s shows as 60:00. Single digits are zero-padded, so
     * 125 s shows as 02:05.
     */
    @Test
    fun secondsShowAsMinutesAndSeconds() {
        assertEquals("45:00", convertSecondsToMinSec(2700))
        assertEquals("02:05", convertSecondsToMinSec(125))
        assertEquals("60:00", convertSecondsToMinSec(3600))
    }

    /**
     * last is the final element the step actually reaches, so a to f by 2 ends at e. A backward
     * range with a positive step is empty, and empty progressions compare equal whatever their
     * bounds.
     */
    @Test
    fun charProgressionReachesItsLastElementEitherWay() {
        val up = CharProgression.fromClosedRange('a', 'f', 2)
        assertEquals('e', up.last)
        assertEquals(listOf('a', 'c', 'e'), up.toList())
        assertEquals(listOf('e', 'c', 'a'), CharProgression.fromClosedRange('e', 'a', -2).toList())
        val empty = CharProgression.fromClosedRange('z', 'a', 1)
        assertTrue(empty.isEmpty())
        assertEquals(emptyList<Char>(), empty.toList())
        assertEquals(empty, CharProgression.fromClosedRange('b', 'a', 3))
        assertEquals("a..e step 2", up.toString())
    }

    /**
     * Capacity 4 does not limit the size. toArray yields the whole capacity-length array, so after
     * three adds its unused fourth slot reads 0. A fifth add still succeeds.
     */
    @Test
    fun shortListGrowsPastItsCapacityAndCopies() {
        val list = ShortList(4)
        listOf<Short>(7, 8, 9).forEach { list.add(it) }
        assertEquals(3, list.size())
        assertEquals(listOf<Short>(7, 8, 9, 0), list.toArray().toList())
        listOf<Short>(10, 11).forEach { list.add(it) }
        assertEquals(5, list.size())
        assertEquals(listOf<Short>(7, 8, 9, 10, 11), list.toArray().take(5))
    }

    /**
     * Text with CJK characters, a space and a newline passes, an empty buffer passes, and the low
     * control bytes 0 to 3 fail.
     */
    @Test
    fun utf8IsToldFromBinary() {
        assertTrue(Buffer().writeUtf8("驾驶理论 text\n").isProbablyUtf8())
        assertTrue(Buffer().isProbablyUtf8())
        assertFalse(Buffer().write(byteArrayOf(0x00, 0x01, 0x02, 0x03)).isProbablyUtf8())
    }

    /**
     * With one read hold taken, withWriteLock gives up that hold to get the write lock and runs
     * the action with no read held. It then releases the write lock and restores the read hold.
     */
    @Test
    fun writeLockGivesUpAndRestoresTheReadHolds() {
        val lock = ReentrantReadWriteLock()
        lock.readLock().lock()
        val wrote = lock.withWriteLock(ResultAction { lock.isWriteLockedByCurrentThread && lock.readHoldCount == 0 })
        assertTrue(wrote)
        assertEquals(1, lock.readHoldCount)
        assertFalse(lock.isWriteLocked)
    }

    /**
     * eagerly emits START at once. lazily emits START on the first subscriber, after which its
     * flow ends. WhileSubscribed(10, 10) starts with a subscriber and, once the count drops to 0,
     * emits STOP and then STOP_AND_RESET_REPLAY_CACHE.
     */
    @Test
    fun sharingStrategiesStartAndStopBySubscribers() = runBlocking {
        val subscribers = MutableStateFlow(0)
        assertEquals(listOf(SharingCommand.START), SharingStarted.eagerly().command(subscribers).toList())

        val lazy = launch { assertEquals(listOf(SharingCommand.START), SharingStarted.lazily().command(subscribers).toList()) }
        val whileSubscribed = launch {
            assertEquals(
                listOf(SharingCommand.START, SharingCommand.STOP, SharingCommand.STOP_AND_RESET_REPLAY_CACHE),
                SharingStarted.WhileSubscribed(10, 10).command(subscribers).take(3).toList()
            )
        }
        // Each yield lets the launched collectors subscribe to the count before it changes.
        // Raising the count to 1 and then dropping it to 0 drives the START and the later stop
        // commands.
        yield()
        subscribers.value = 1
        yield()
        subscribers.value = 0
        lazy.join()
        whileSubscribed.join()
    }
}
