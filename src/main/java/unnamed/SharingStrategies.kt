/*
 * Three strategies turn a subscriber count into START, STOP and reset commands for a shared flow:
 * always on, on from the first subscriber, or on only while subscribed, with delays before
 * stopping.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/** Starts sharing at once and never stops. */
internal class EagerStarted : SharingStarted {
    /**
     * The subscriber count is ignored.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flowOf(SharingCommand.START)
}

/** Starts sharing with the first subscriber and never stops. */
internal class LazyStarted : SharingStarted {
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flow {
        // Suspends until the count first rises above 0, emits START once and then completes.
        subscriptionCount.first { it > 0 }
        emit(SharingCommand.START)
    }
}

/**
 * Shares while there are subscribers: stops [stopTimeoutMillis] after the last one leaves, and
 * drops the replay cache [replayExpirationMillis] after that.
 */
internal class StartedWhileSubscribed(
    private val stopTimeoutMillis: Long,
    private val replayExpirationMillis: Long
) : SharingStarted {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = subscriptionCount
        .transformLatest { count ->
            if (count > 0) {
                emit(SharingCommand.START)
            } else {
                // A new count cancels this block mid-delay, so a subscriber who returns within
                // stopTimeoutMillis keeps sharing running without any STOP. Leading stops are
                // dropped and repeats removed, so the commands always begin with START.
                delay(stopTimeoutMillis)
                // Without an expiration, the cache is reset together with the stop. For example, a
                // stop timeout of 5000 and an expiration of 0 emit only
                // STOP_AND_RESET_REPLAY_CACHE, 5 s after the last subscriber leaves.
                if (replayExpirationMillis > 0) {
                    emit(SharingCommand.STOP)
                    delay(replayExpirationMillis)
                }
                emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
            }
        }
        .dropWhile { it != SharingCommand.START }
        .distinctUntilChanged()
}
