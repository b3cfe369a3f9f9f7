package app.chat.overlay

import app.typeref.a_2

/**
 * This declares no members. It only fixes the type argument List<Map<String, Any>>.
 */
class RecordListType : a_2<List<Map<String, Any>>>() {
}
