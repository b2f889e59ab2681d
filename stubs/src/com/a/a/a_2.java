// Stands in for the JSON library's entry class (text <-> objects): hands on to Gson.
package com.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class a_2 {

    static final Gson GSON = new Gson();

    public static String a(Object object) {
        return GSON.toJson(object);
    }

    // null text gives null; bad JSON throws d_2
    public static <T> T a(String text, Class<T> type) {
        if (text == null) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (JsonParseException ex) {
            throw new d_2(ex.getMessage(), ex);
        }
    }

    // null text gives null; bad JSON or no JSON object throws d_2
    public static e b(String text) {
        if (text == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new d_2("not a JSON object: " + text, null);
            }
            return new e(element.getAsJsonObject());
        } catch (JsonParseException ex) {
            throw new d_2(ex.getMessage(), ex);
        }
    }
}
