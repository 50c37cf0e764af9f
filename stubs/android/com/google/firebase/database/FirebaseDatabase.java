// Stand-in for com.google.firebase:firebase-database (FirebaseDatabase): entry point to the
// database tree served at http://firebase.stub/database/<path>.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
