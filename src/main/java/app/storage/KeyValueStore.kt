/*
 * Wraps a FormationHelper whose data is replaced by a HashMap; put writes each key, including
 * null, into that map.
 */
package app.storage

import app.formation.FormationHelper

class KeyValueStore {
    val helper: FormationHelper

    init {
        val formationHelper = FormationHelper(6, '\u0000')
        formationHelper.data = HashMap<String?, String>()
        helper = formationHelper
    }

    fun put(key: String?, value: String) {
        @Suppress("UNCHECKED_CAST")
        (helper.data as HashMap<String?, String>)[key] = value
    }
}
