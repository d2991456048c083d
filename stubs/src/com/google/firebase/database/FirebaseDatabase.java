// Stand-in client for the Firebase Realtime Database: reads the tree from the stub server in
// stubs/server, which serves each reference as JSON under db/ (as the database's REST API does).
package com.google.firebase.database;

public class FirebaseDatabase {

    /** The stub server on this machine (stubs/server/StubServer.java). */
    static final String DATABASE_URL = "http://127.0.0.1:8089/db/";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Takes any path, whereas Firebase rejects one containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
