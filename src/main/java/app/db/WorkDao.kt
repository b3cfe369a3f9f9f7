/*
 * Declares the data access operations for stored work specs: listing queries that return untyped
 * ArrayLists, single-item reads, inserts and updates keyed by a String id, and aggregate count and
 * existence checks.
 */
package app.db

import androidx.work.b_2
import work.WorkState

interface WorkDao {
    public abstract fun updateAll(): Int
    public abstract fun deleteById(id: String)
    /**
     * List results are typed ArrayList<*>, so callers must cast each element to the type they
     * expect.
     */
    public abstract fun listAll(): ArrayList<*>
    public abstract fun listPending(): ArrayList<*>
    public abstract fun listRunning(): ArrayList<*>
    public abstract fun updateById(id: String)
    public abstract fun updateTimeById(time: Long, id: String): Int
    public abstract fun listSince(time: Long): ArrayList<*>
    public abstract fun listLimited(limit: Int): ArrayList<*>
    public abstract fun listScheduled(): ArrayList<*>
    public abstract fun setTimeById(time: Long, id: String)
    public abstract fun setCountById(count: Int, id: String)
    public abstract fun listEnqueued(): ArrayList<*>
    public abstract fun setDataById(id: String, data: b_2)
    public abstract fun setStateById(state: WorkState, id: String): Int
    public abstract fun listEligible(): ArrayList<*>
    public abstract fun setFlagById(flag: Int, id: String)
    public abstract fun hasAny(): Boolean
    public abstract fun listUnfinished(): ArrayList<*>
    /**
     * The return type is nullable, so callers must handle an id for which no state is returned.
     */
    public abstract fun getStateById(id: String): WorkState?
    public abstract fun getById(id: String): WorkSpec?
    public abstract fun incrementById(id: String): Int
    public abstract fun insert(spec: WorkSpec)
    public abstract fun resetById(id: String): Int
    public abstract fun listById(id: String): ArrayList<*>
    public abstract fun clearById(id: String): Int
    public abstract fun countAll(): Int
}
