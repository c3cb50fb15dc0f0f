/*
 * Implements Delay with one scheduled executor, whose daemon thread does not keep the process
 * alive. Every wait and timeout runs through that single thread in time order.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

/** Waits on one daemon thread; a cancelled wait drops its pending resume. */
internal val defaultDelay: Delay = object : Delay {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "unnamed.defaultDelay").apply { isDaemon = true }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // The resume is called on the scheduler thread. cancel(false) stops a pending resume but
        // never interrupts one already running.
        val future = scheduler.schedule({ continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
        continuation.invokeOnCancellation { future.cancel(false) }
    }

    override fun invokeOnTimeout(time: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val future = scheduler.schedule(block, time, TimeUnit.MILLISECONDS)
        // The context is not used; block runs on the scheduler thread unless the handle is
        // disposed first.
        return DisposableHandle { future.cancel(false) }
    }
}
