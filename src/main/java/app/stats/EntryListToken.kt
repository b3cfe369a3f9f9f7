package app.stats

import app.typeref.a_2

/**
 * The concrete type argument is fixed here, and its b value is the list type DownloadHandler hands
 * to Gson for each zip entry.
 */
internal class EntryListToken : a_2<List<Map<String, Any?>>>()
