package realm.gc

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

/**
 * Phantom reference to a [LongPointerWrapper] that releases the native pointer of the wrapper
 * once the wrapper has become unreachable.
 */
internal class NativeObjectReference(
    pointerWrapper: LongPointerWrapper<*>,
    referenceQueue: ReferenceQueue<in LongPointerWrapper<*>>
) : PhantomReference<LongPointerWrapper<*>>(pointerWrapper, referenceQueue) {
    // Doubly linked list of the references that are registered for GC. It keeps them reachable
    // until they are released; references are removed when released.
    private class ReferenceRegistry {
        var head: NativeObjectReference? = null
    }

    companion object {
        /**
         * The list holds every pending reference strongly, so none is collected before it is
         * enqueued.
         */
        private val registry = ReferenceRegistry()
    }

    private val pointer = pointerWrapper.ptr
    private val released = pointerWrapper.released
    private val owner = ReleaseOwner
    private var prev: NativeObjectReference? = null
    private var next: NativeObjectReference? = null

    init {
        // New references are pushed at the head under the registry lock.
        synchronized(registry) {
            prev = null
            next = registry.head
            next?.prev = this
            registry.head = this
        }
    }

    public fun release() {
        synchronized(owner) {
            // The flag is shared with the wrapper, so the native pointer is released at most once.
            if (released.compareAndSet(false, true)) {
                realmcJNI.realm_release(pointer)
            }
        }
        // Unlinking under the same lock keeps prev/next consistent with concurrent inserts; a
        // reference with no prev is the head.
        synchronized(registry) {
            // Remove object from references
            val nextReference = this.next
            val previousReference = this.prev
            this.next = null
            this.prev = null

            if (previousReference != null) {
                previousReference.next = nextReference
            } else {
                registry.head = nextReference
            }
            if (nextReference != null) {
                nextReference.prev = previousReference
            }
        }
    }
}
