/*
 * Defines a source of timed resumption: delay suspends the caller and hands its cancellable
 * continuation to scheduleResumeAfterDelay, which implementations must resume later;
 * invokeOnTimeout by default delegates to defaultDelay.
 */
package unnamed

import kotlin.DeprecationLevel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext

public interface Delay { 
   
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated without replacement as an internal method never intended for public use"
    )
    public suspend fun delay(time: Long) {
        // Zero or negative times return at once without suspending.
        if (time <= 0) return // don't delay
        return suspendCancellableCoroutine sc@ { scheduleResumeAfterDelay(time, it) }
    }

    public fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    public fun invokeOnTimeout(time: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        defaultDelay.invokeOnTimeout(time, block, context)

}
