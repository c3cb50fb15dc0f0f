/*
 * A marker node for a closed channel: it sits in a lock-free linked list and stands for both the
 * sending and receiving side. It turns its optional cause into the error that senders or receivers
 * get. Resume attempts complete any pending operation and report success, while the value and
 * close callbacks do nothing.
 */
package unnamed

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

internal class ClosedChannel<E>(@JvmField val cause: Throwable?) : LockFreeLinkedListNode(), Send<E> {
    override val sendChannel: ClosedChannel<E>
        get() = this

    override val receiveChannel: ClosedChannel<E>
        get() = this

    override fun toString(): String = "Closed@" + Debug.getHexAddress(this) + "[" + cause + "]"

    /**
     * Uses the stored cause when one exists, otherwise a fresh send exception.
     */
    val closedForSendException: Throwable
        get() = cause ?: ClosedSendChannelException("Channel was closed")

    fun getClosedForReceiveException(): Throwable {
        return cause ?: ClosedReceiveChannelException("Channel was closed")
    }

    override fun completeResume() = Unit

    override fun onSendValue(value: E) = Unit

    override fun tryResumeSend(idempotent: ListOperations.PendingOperation?): Symbol {
        idempotent?.complete()
        return RESUME_TOKEN
    }

    override fun tryResumeReceive(value: E, idempotent: ListOperations.PendingOperation?): Symbol {
        idempotent?.complete()
        return RESUME_TOKEN
    }

    override fun onClosed(closed: ClosedChannel<*>) = Unit
}
