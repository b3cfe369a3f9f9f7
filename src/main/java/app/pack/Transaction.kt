package app.pack

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * One item id of the old stored list (StorageKey.itemIds), moved into the realm when the players
 * load: a row per id, keyed by it.
 */
class Transaction() : RealmObject {
    @PrimaryKey
    var id: String = ""

    constructor(id: String) : this() {
        this.id = id
    }
}
