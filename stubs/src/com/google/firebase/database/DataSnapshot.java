// Stand-in client for the Firebase Realtime Database: a read part of the tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The snapshot of a child; one that isn't there has a null value. */
    public DataSnapshot child(String name) {
        if (value.isJsonObject() && value.getAsJsonObject().has(name))
            return new DataSnapshot(value.getAsJsonObject().get(name));
        return new DataSnapshot(JsonNull.INSTANCE);
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson maps fields by name, while Firebase maps through public getters, setters and
        // fields.
        return new Gson().fromJson(value, valueType);
    }
}
