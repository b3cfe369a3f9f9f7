package app.dotd

import com.google.firebase.firestore.DocumentSnapshot

/**
 * The config loading's name for UpdateLoader (kind 0 DOTD week, 1 Fatal My Club series, 2 SBC
 * group, else vote), in the (Any?) -> Any? form the success listeners take.
 */
fun DocumentCallback(manager: Any?, updateId: Int, kind: Int): (Any?) -> Any? {
    val loader = UpdateLoader(manager, updateId, kind)
    return { result -> loader(result as DocumentSnapshot?) }
}

fun DocumentCallback(updateId: Int, manager: Any?, kind: Int): (Any?) -> Any? {
    val loader = UpdateLoader(updateId, manager, kind)
    return { result -> loader(result as DocumentSnapshot?) }
}
