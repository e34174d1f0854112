// Stand-in for Firebase Realtime Database's DatabaseError (not served by any registry here): the in-memory tree never
// cancels a listener, so this only carries a code.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;

    DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
