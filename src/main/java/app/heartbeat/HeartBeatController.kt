/*
 * Keeps a per-app usage log in preference-backed storage and reports which days were used.
 * collectStoredHeartBeats reads every stored entry, drops today's UTC date from each date set and
 * returns the non-empty sets as HeartBeatEntry objects, then hands the storage an edit request.
 * recordDate compares a stored timestamp with a new one by UTC calendar day and writes the new one
 * only when the day differs. removeFromStored relies on findKeyContaining to locate the set that
 * holds a value. Every method synchronizes on the controller instance, and formatDate supplies the
 * shared day format.
 */
package app.heartbeat

import android.content.Context
import coroutines.CoroutineContexts
import logic.combine.BlockingRunner
import prefs.EditablePreferenceStore
import prefs.PreferenceSets
import prefs.PreferenceStore
import prefs.PreferenceStore.PreferenceKey
import storage.HeartBeatStorage
import storage.PreferenceDefaults
import storage.ReadAllTask
import storage.ReadValueTask
import storage.WriteValueTask
import text.Strings
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.HashSet
import java.util.ArrayList

class HeartBeatController(context: Context, firebaseAppName: String) {
  /**
   * The storage name is derived from a fixed prefix and the app name given to the constructor.
   */
  @JvmField
  val storage: HeartBeatStorage =
    HeartBeatStorage(context, Strings.concat2("FirebaseHeartBeat", firebaseAppName))

  companion object {
    @JvmField
    val lastUsedDateKey: PreferenceStore.PreferenceKey<String> = PreferenceKey<String>("last-used-date")
    @JvmField
    val fireGlobalKey: PreferenceStore.PreferenceKey<Long> = PreferenceKey<Long>("fire-global")
    @JvmField
    val fireCountKey: PreferenceStore.PreferenceKey<Long> = PreferenceKey<Long>("fire-count")
  }

  fun collectStoredHeartBeats(): ArrayList<HeartBeatEntry> {
    val entries = ArrayList<HeartBeatEntry>()
    synchronized(this) {
      val currentDate = formatDate(System.currentTimeMillis())
      // The whole store is read with a blocking call; values that are not sets are skipped by the
      // type check below.
      val storedHeartBeats = BlockingRunner.execute(CoroutineContexts.EMPTY, ReadAllTask(storage, null)) as Map<*, *>
      for (entry in storedHeartBeats.entries) {
        val value = entry.value
        if (value is Set<*>) {
          @Suppress("UNCHECKED_CAST")
          val dates = HashSet(value as Set<String>)
          // Only past days are reported: a key whose set holds just today's date becomes empty and
          // is skipped.
          dates.remove(currentDate)
          if (dates.isEmpty()) {
            continue
          }
          val key = entry.key
          val id = (key as PreferenceKey<*>).name
          entries.add(HeartBeatEntry(id, ArrayList(dates)))
        }
      }
      val currentTimeMillis = System.currentTimeMillis()
      synchronized(this) {
        // The edit is submitted only after every entry has been gathered, so the returned list
        // reflects the store before that edit.
        storage.edit(HeartBeatClearRequest(currentTimeMillis))
      }
    }
    return entries
  }

  @Synchronized
  fun removeFromStored(store: EditablePreferenceStore, value: String) {
    // A null key means no stored set contains the value, and the store is left untouched.
    val key = findKeyContaining(store, value)
    if (key != null) {
      @Suppress("UNCHECKED_CAST")
      val dates = HashSet(PreferenceDefaults.getOrDefault(store, key, HashSet<String>()) as Collection<String>)
      dates.remove(value)
      // An emptied set removes the key entirely rather than storing an empty set.
      if (dates.isEmpty()) {
        store.remove(key)
      } else {
        store.set(key, dates)
      }
    }
  }

  /**
   * Entries are scanned in map order, and the first set that contains the value wins; the key is
   * rebuilt from that entry's name through PreferenceSets.getKeys.
   */
  fun findKeyContaining(store: EditablePreferenceStore, value: String): PreferenceKey<Set<String>>? {
    synchronized(this) {
      for (entry in store.asMap().entries) {
        val v = entry.value
        if (v is Set<*>) {
          for (item in v) {
            if (value == item) {
              return PreferenceSets.getKeys(
                entry.key.name
              )
            }
          }
        }
      }
      return null
    }
  }

  fun recordDate(key: PreferenceKey<Long>, timestamp: Long): Boolean {
    synchronized(this) {
      val storedTimestamp = BlockingRunner.execute(CoroutineContexts.EMPTY, ReadValueTask(storage, key, null)) as Long
      val sameDay = synchronized(this) {
        // Timestamps are compared as UTC dates, so 0 and 86_399_999 ms match and the method
        // returns false, while 86_400_000 ms starts the next day.
        formatDate(storedTimestamp) == formatDate(timestamp)
      }
      if (sameDay) {
        return false
      }
      // The new timestamp is written only for a new day; true tells the caller that a new day was
      // recorded.
      BlockingRunner.execute(CoroutineContexts.EMPTY, WriteValueTask(storage, key, timestamp, null))
      return true
    }
  }

  @Synchronized
  fun formatDate(millis: Long): String {
    val date = Date(millis)
    return date
      .toInstant()
      .atOffset(ZoneOffset.UTC)
      .toLocalDateTime()
      .format(DateTimeFormatter.ISO_LOCAL_DATE)
  }
}
