/*
 * Subclasses TypeToken with List<Map<String, Any>> as its type argument, which the subclass keeps
 * at runtime.
 */
package app.chat.overlay

import app.typeref.TypeToken

class RecordListType : TypeToken<List<Map<String, Any>>>() {
}
