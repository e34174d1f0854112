// Stand-in for Firebase Realtime Database's ValueEventListener (not served by any registry here): what a path's
// listener is told.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
