/*
 * Turns a DeletableSource into a DeletableObject, rejecting sources it cannot handle, and supplies
 * the current wall-clock time.
 */
package app.deletion

import app.data.ValueHelper
import clock.TimeSource
import deletables.DeletableObject
import deletables.RealmDeletable
import managed.ManagedObject
import slots.PickSlots
import sources.DeletableSource

class DeleteableConverter : TimeSource {
    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    companion object {
        @JvmStatic
        fun toDeleteable(c: DeletableSource): DeletableObject {
            // RealmDeletable sources must be ManagedObjects and must map to a non-null managed
            // deletable; any other source is accepted only if it already is a DeletableObject,
            // otherwise IllegalArgumentException.
            if (c is RealmDeletable) {
                return ValueHelper.managedDeletableOf(c as ManagedObject)
                    ?: throw IllegalArgumentException("Cannot delete unmanaged objects.")
            } else {
                return c as? DeletableObject ?: throw IllegalArgumentException(
                    "Cannot delete custom Deleteable objects: ${c::class.simpleName}"
                )
            }
        }

        @JvmStatic
        fun countElements(g: PickSlots): Int {
            return g.getSlots().size
        }
    }
}
