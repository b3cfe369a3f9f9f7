package com.jaldavan.madfut.realm

import app.online.LambdaDispatcher as RealmUpdate2Write
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.bonus.ActionHandler as RealmUpdate3Write

/** Runs the pending Realm data updates. The last applied one is stored
 *  under [StorageKey.realmUpdateNumber]. */
object RealmMigrations {
    /** The form the Firestore update listener calls. */
    @JvmStatic fun run() = migrate()

    /** Run any pending updates. No-op if already up to date. */
    @JvmStatic
    fun migrate() {
        // Update 2: needs a latest update number of at least 9.
        if (
            PrefsStore.getInt(
                6,
                StorageKey.realmUpdateNumber,
            ) < 2 &&
            PrefsStore.getInt(
                6,
                StorageKey.latestUpdateNumber,
            ) >= 9
        ) {
            // The number is stored only after this write returns, so a throwing write leaves it
            // unchanged and the update runs again on the next call.
            AppState.realm.writeBlocking(
                RealmUpdate2Write(3),
            )
            PrefsStore.put(2, StorageKey.realmUpdateNumber)
        }

        // Update 3: needs a latest update number of at least 40.
        if (
            PrefsStore.getInt(
                6,
                StorageKey.realmUpdateNumber,
            ) < 3 &&
            PrefsStore.getInt(
                6,
                StorageKey.latestUpdateNumber,
            ) >= 40
        ) {
            // Update 2 has already stored 2 by this point, so one call with a latest number of 40
            // or more applies both updates in order.
            AppState.realm.writeBlocking(
                RealmUpdate3Write(kind = 2),
            )
            PrefsStore.put(3, StorageKey.realmUpdateNumber)
        }
    }
}
