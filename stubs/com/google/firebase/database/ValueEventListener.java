// Stand-in for the Realtime Database's ValueEventListener: told of a location's value and each change to it.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
