// Stand-in client for the Firebase Realtime Database: a path in the tree, read once over HTTP.
package com.google.firebase.database;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the tree off the main thread; the listener hears on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(
                    new URL(FirebaseDatabase.DATABASE_URL + Uri.encode(path, "/") + ".json").openStream(),
                    StandardCharsets.UTF_8)) {
                DataSnapshot snapshot = new DataSnapshot(new JsonParser().parse(reader));
                main.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                // A missing path ends here through the server's 404, whereas Firebase gives
                // onDataChange with a null value.
                main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }
        }).start();
    }
}
