/*
 * Selects a KeyValue's key, for use as a key function.
 */
package app.search

import app.classes.KeyValue

object ItemKeySelector : (KeyValue) -> Any? {
    override fun invoke(keyValue: KeyValue): Any? {
        return keyValue.getKey()
    }
}
