/*
 * Bundles several one-method callbacks into one class that carries two captured values, and each
 * interface method casts [first] and [second] to the types it needs. Only onComplete reads [kind];
 * the other methods ignore it. apply runs against an SQLite database: it fills a batch of stored
 * events by priority, then loads their metadata rows and rebuilds each event that has any. get
 * folds acknowledged write results into documents read through a local store. The remaining
 * methods pass a task or handle result on to a captured object.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.dispatch.IntentDispatcher
import app.dispatch.ProfileFragment
import app.ui3.HandlerUtils
import badges.BadgeManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.firestore.DocumentSnapshot
import components.InstanceFactory
import components.Resolver
import deferred.DeferredSource
import deferred.ValueHandle
import eventstore.EventStore
import eventstore.StoreConfig
import eventstore.StoredEvent
import eventstore.StoredEventRecord
import events.EventPriority
import holders.Holder
import kotlin.jvm.internal.Ref
import model.DocKey
import model.StoredDocument
import model.Version
import mutations.MutationGroup
import mutations.PendingWrite
import mutations.WriteOutcome
import registry.ListenerRegistry
import relay.ExecutorRelay
import sorted.SortedIndex
import task.runner.Supplier
import transport.EventContext
import transport.EventSource
import transport.TransportEvent
import versions.VersionFactory
import versions.VersionInfo
import java.util.concurrent.ExecutorService

/**
 * Callback shared by several call sites; [first] and [second] hold the captured values and
 * [kind] selects the branch taken on task completion.
 */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : OnCompleteListener<Any>, Continuation<Any, Any>, InstanceFactory, DeferredSource.Listener,
    EventStore.Transaction, ConsentInformation.OnConsentInfoUpdateFailureListener, Supplier {

    override fun apply(obj: Any?): Any? {
        val eventStore = first as EventStore
        val eventSource = second as EventSource
        val database = obj as SQLiteDatabase
        val config: StoreConfig = eventStore.config
        // The source's own priority is loaded first with the full limit, so its events lead the
        // list.
        val list = eventStore.loadEvents(database, eventSource, config.batchLimit())
        // Fill the remaining batch space with events of the other priorities.
        for (priority in EventPriority.values()) {
            if (priority != eventSource.priority) {
                // Example: a limit of 100 with 60 events already loaded leaves 40 for this
                // priority; once a load fills the batch, remaining reaches 0 and the loop stops
                // before querying any further priority.
                val remaining = config.batchLimit() - list.size
                if (remaining <= 0) {
                    break
                }
                list.addAll(eventStore.loadEvents(database, eventSource.withPriority(priority), remaining))
            }
        }
        val metadataById = HashMap<Long, MutableSet<EventStore.Metadata>>()
        // All ids are joined by commas into one IN clause, so the batch's metadata comes back in a
        // single query; ids 4 and 9 give event_id IN (4,9).
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until list.size) {
            builder.append((list[i] as StoredEvent).id())
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val builder1 = builder.append(')')
        val cursor: Cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), builder1.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Rows are grouped by event id, and the first row for an id creates its set.
                var set = metadataById[eventId]
                if (set == null) {
                    set = HashSet()
                    metadataById[eventId] = set
                }
                set.add(EventStore.Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close()
        }
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val storedEvent = iterator.next() as StoredEvent
            // Events with no metadata rows stay in the list exactly as they were loaded.
            if (!metadataById.containsKey(storedEvent.id())) {
                continue
            }
            val eventBuilder: TransportEvent.Builder = storedEvent.event().toBuilder()
            for (metadata in metadataById[storedEvent.id()]!!) {
                eventBuilder.addMetadata(metadata.name, metadata.value)
            }
            val eventId = storedEvent.id()
            val eventContext: EventContext = storedEvent.context()
            val event: TransportEvent = eventBuilder.build()
            // set replaces the element at the iterator's position, so the returned list keeps its
            // order and size while events gain their metadata.
            iterator.set(StoredEventRecord(eventId, eventContext, event))
        }
        return list
    }

    /**
     * Reads a Context from the resolver, extracts a version from it with the captured extractor,
     * and pairs that version with the captured name.
     */
    override fun create(resolver: Resolver): Any {
        val name = first as String
        val version = (second as VersionFactory.Extractor).extract(resolver.get(Context::class.java))
        return VersionInfo(name, version)
    }

    /**
     * Registers an ExecutorRelay built from the captured executor and badge type with the registry
     * that the handle holds.
     */
    override fun onResult(handle: ValueHandle) {
        val executor = first as ExecutorService
        val badgeType = second as BadgeManager.BadgeType
        (handle.get() as ListenerRegistry).register(ExecutorRelay(executor, badgeType))
    }

    /**
     * holder carries the write batch in second, the version to store with in third, the
     * per-mutation results in fourth, a protobuf value in fifth and the per-document versions in
     * sixth.
     */
    override fun get(): Any? {
        val localStore = first as com.google.firebase.firestore.local.i
        val holder = second as Holder
        val batch = holder.second as MutationGroup
        val results = holder.fourth as ArrayList<*>
        localStore.c.f(batch, holder.fifth as com.google.protobuf.i)
        val remoteDocuments: com.google.firebase.firestore.local.B_2 = localStore.e
        val keys = batch.keys()
        val mutations: List<PendingWrite> = batch.mutations
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            val docKey = iterator.next() as DocKey
            val document: StoredDocument = remoteDocuments.g(docKey)
            // Every key in the batch must have a version in sixth, or checkArgument fails.
            val version = (holder.sixth as SortedIndex).get(docKey) as Version?
            HandlerUtils.checkArgument(version != null, "docVersions should contain every doc in the write.")
            // Results are applied only when the stored document is older than that version: a
            // document at 3 against a version of 5 is updated, while one already at 5 is left as
            // it is.
            if (document.version.compareTo(version) < 0) {
                val size = mutations.size
                HandlerUtils.checkArgument(
                    results.size == size,
                    "Mismatch between mutations length (%d) and results length (%d)", size, results.size
                )
                // Results pair with mutations by index, so result i belongs to mutation i; only
                // mutations on this document's key apply theirs.
                for (i in 0 until size) {
                    val mutation = mutations[i]
                    if (mutation.key == document.key) {
                        mutation.applyResult(document, results[i] as WriteOutcome)
                    }
                }
                // Only documents that report isStorable are written back, using holder.third as
                // their version.
                if (document.isStorable()) {
                    remoteDocuments.c(document, holder.third as Version)
                }
            }
        }
        localStore.c.b(batch)
        localStore.c.a()
        localStore.d.d(batch.batchId)
        val localDocuments: com.google.firebase.firestore.local.f_2 = localStore.f
        val changedKeys = HashSet<DocKey>()
        // Collects the keys of mutations whose outcome has values; an outcome with an empty values
        // list adds nothing.
        for (i in 0 until results.size) {
            if (!(results[i] as WriteOutcome).values.isEmpty()) {
                changedKeys.add(mutations[i].key)
            }
        }
        localDocuments.f(localDocuments.a.d(changedKeys))
        // The result is computed from localStore.f for every key in the batch, not only for the
        // changed ones.
        return localStore.f.b(batch.keys())
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Kind 0 appends the documents of a successful, non-null result to the shared list,
            // then hands the whole accumulated list to loadSquads; a failed task adds nothing but
            // still calls loadSquads.
            0 -> {
                val objectRef = first as Ref.ObjectRef<ArrayList<DocumentSnapshot>>
                val galdeRexManager = second as GaldeRexManager
                val successful = task.isSuccessful
                var documents: Collection<DocumentSnapshot> = emptyList()
                if (successful) {
                    val result = task.result as com.google.firebase.firestore.B_2?
                    if (result != null) {
                        documents = result.i()
                    }
                }
                objectRef.element.addAll(documents)
                galdeRexManager.loadSquads(objectRef.element)
                return
            }
            else -> {
                // Any other kind dispatches the captured intent whether or not the task succeeded.
                val intentDispatcher = first as IntentDispatcher
                val intent = second as Intent
                val flags = IntentDispatcher.flags
                intentDispatcher.dispatch(intent)
                return
            }
        }
    }

    /**
     * Passes both captured values and the form error to the static h of the captured object's
     * class.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        com.applovin.impl.privacy.cmp.a_2.h(
            first as com.applovin.impl.privacy.cmp.a_2,
            second as com.applovin.impl.privacy.cmp.a_2.a_3, formError
        )
    }

    /**
     * Removes the request key while holding a lock on the fragment, then returns the incoming task
     * unchanged, so the chain continues with that task's result.
     */
    override fun then(task: Task<Any>): Any {
        val profileFragment = first as ProfileFragment
        val key = second as String
        synchronized(profileFragment) {
            profileFragment.pendingRequests.remove(key)
        }
        return task
    }
}
