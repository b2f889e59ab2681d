// Stands in for the JSON library's object class: wraps a Gson JsonObject.
package com.a.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class e extends a_2 {

    private final JsonObject object;

    public e() {
        this(new JsonObject());
    }

    e(JsonObject object) {
        this.object = object;
    }

    public void a(String key, String value) {
        object.addProperty(key, value);
    }

    // the object as JSON text
    public String a() {
        return object.toString();
    }

    // the nested object, or null when absent or no object
    public e d(String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? new e(value.getAsJsonObject()) : null;
    }

    // the value as text, or null when absent
    public String g(String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    // the value as a number, 0 when absent
    public long f(String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return 0L;
        }
        return value.getAsLong();
    }

    @Override
    public String toString() {
        return a();
    }
}
