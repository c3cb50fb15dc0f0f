/*
 * Declares the small types that a channel's send path relies on: a node base class, a token type
 * with one shared resume token, a pending-operation hook, a debug helper and the Send contract.
 */
package unnamed

/** A node of the channel's queue. */
internal open class LockFreeLinkedListNode

/** A token that a resume attempt answers with. */
internal class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

internal val RESUME_TOKEN = Symbol("RESUME_TOKEN")

internal object ListOperations {
    /** An operation on the list that is finished by [complete]. */
    interface PendingOperation {
        fun complete()
    }
}

internal object Debug {
    /**
     * Gives the identity hash code in hex, such as "ff" for 255, not a memory address.
     */
    fun getHexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}

/** The sending side of a channel operation, and what it is told when it resumes or closes. */
internal interface Send<in E> {
    val sendChannel: Any
    val receiveChannel: Any

    fun completeResume()

    fun onSendValue(value: E)

    fun tryResumeSend(idempotent: ListOperations.PendingOperation?): Symbol?

    fun tryResumeReceive(value: E, idempotent: ListOperations.PendingOperation?): Symbol?

    fun onClosed(closed: ClosedChannel<*>)
}
