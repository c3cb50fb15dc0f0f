package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.StateFlow

/**
 * A strategy that decides when sharing is started and stopped.
 */
public interface SharingStarted {
    /**
     * Returns the flow of commands that controls sharing, based on the given [subscriptionCount].
     */
    public fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand>

    /**
     * WhileSubscribed defaults to a stop timeout of 0 ms and a replay expiration of
     * Long.MAX_VALUE.
     */
    public companion object {
        // These single instances are created once, so eagerly() and lazily() return the same
        // object on every call.
        val eagerlyInstance: SharingStarted = EagerStarted()

        val lazilyInstance: SharingStarted = LazyStarted()

        /** Returns the shared eager strategy. */
        fun eagerly(): SharingStarted = eagerlyInstance

        /** Returns the shared lazy strategy. */
        fun lazily(): SharingStarted = lazilyInstance

        /**
         * Creates a strategy with the given stop timeout and replay expiration.
         */
        fun WhileSubscribed(
            stopTimeoutMillis: Long = 0L,
            replayExpirationMillis: Long = Long.MAX_VALUE
        ): SharingStarted =
            StartedWhileSubscribed(stopTimeoutMillis, replayExpirationMillis)
    }
}
