package app.ui5

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/** A room node listener that hands each snapshot to its callback. */
class RoomListener(private val callback: (Any?) -> Any?) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        callback(snapshot)
    }

    override fun onCancelled(error: DatabaseError) {}
}
