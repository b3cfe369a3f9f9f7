package app.realm.util

import io.realm.kotlin.internal.RealmInitializer

/**
 * Returns the absolute path of the files directory known to RealmInitializer.
 */
fun getFilesDirPath(): String = RealmInitializer.filesDir.absolutePath
