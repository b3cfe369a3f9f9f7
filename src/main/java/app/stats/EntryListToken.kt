/*
 * Supplies the reflected List<Map<String, Any?>> type Gson needs for each entry.
 */
package app.stats

import app.typeref.TypeToken

internal class EntryListToken : TypeToken<List<Map<String, Any?>>>()
