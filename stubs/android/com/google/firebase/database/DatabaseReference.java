// Stand-in for com.google.firebase:firebase-database (DatabaseReference): reads the JSON value at
// http://firebase.stub/database/<path> (through the JVM's http proxy) on a background thread and
// hands it to the listener on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {
    private static final String DATABASE_URL = "http://firebase.stub/database/";
    private final String path;
    private final java.util.Set<ValueEventListener> listening = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    DatabaseReference(String path) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listening.add(listener);
        // The path is read only once, so onDataChange comes at most one time; the real listener is
        // called again on every later change to the data.
        new Thread(() -> {
            try {
                final DataSnapshot snapshot = new DataSnapshot(DataSnapshot.toJava(new JSONTokener(get()).nextValue()));
                main.post(() -> { if (listening.contains(listener)) listener.onDataChange(snapshot); });
            } catch (Exception e) {
                final DatabaseError error = DatabaseError.fromException(e);
                main.post(() -> { if (listening.contains(listener)) listener.onCancelled(error); });
            }
        }, "database-read").start();
        return listener;
    }

    /** A removed listener gets no further callback. */
    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }

    private String get() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(DATABASE_URL + path).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + path);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
