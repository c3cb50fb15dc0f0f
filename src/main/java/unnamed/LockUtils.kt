package unnamed

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A read hold cannot be upgraded, so this thread's read holds are released first. Other writers
 * may run in that gap.
 */
inline fun <T> ReentrantReadWriteLock.withWriteLock(action: ResultAction<T>): T {
    val readLock = readLock()
    // If the current thread acquired write lock it does not really need to release the read lock,
    // and attempt to do so would cause a failure in readLock.unlock.
    val readCount = if (writeHoldCount == 0) readHoldCount else 0
    repeat(readCount) { readLock.unlock() }
    val writeLock = writeLock()
    writeLock.lock()
    try {
        return action()
    } finally {
        // Read holds are restored before the write lock is released, so no other writer runs
        // between them.
        repeat(readCount) { readLock.lock() }
        writeLock.unlock()
    }
}

inline fun <T> ReentrantReadWriteLock.withReadLock(action: ResultAction<T>): T {
    val readLock = readLock()
    readLock.lock()
    try {
        return action()
    } finally {
        readLock.unlock()
    }
}


public inline fun <T> Lock.withLock(action: ResultAction<T>): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}
