// Stand-in for Firebase Realtime Database's DatabaseReference (not served by any registry here): a path into the
// in-memory tree that FirebaseDatabase shares across the app process.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The reference at a child path; the path may hold several keys separated by "/". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores a String, number, Boolean, Map, List or an object whose fields become children; Integer is stored as Long
     * and Float as Double. Null values and empty objects are not stored; setValue(null) removes the node.
     */
    /** A child at a new unique key that sorts after the keys pushed before it, as Firebase's push IDs do. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The SDK returns a Task<Void> that completes later; this applies the write at once and
     * returns nothing.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    /** Calls back on the main thread with the current value, then after each change at or under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    /** Stops the calls to a listener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /** Calls back once, on the main thread, with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
