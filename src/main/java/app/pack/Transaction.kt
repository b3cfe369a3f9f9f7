package app.pack

import io.realm.kotlin.types.RealmObject

/**
 * One item id of the old stored list (StorageKey.itemIds), moved into the realm when the players
 * load: a row per id. Each load moves the list stored since the last one, so an id flagged again
 * after a load comes in again as a second row.
 */
class Transaction() : RealmObject {
    var id: String = ""

    constructor(id: String) : this() {
        this.id = id
    }
}
