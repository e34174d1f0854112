// Stand-in for the school portal's REST server (stubs/portal): small helpers that build and read
// Gson JSON trees, so the answers carry exactly the field names the app's models read.
package com.school.stjoseph.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** An object from name/value pairs; a null value leaves the name out. */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    static JsonObject put(JsonObject object, String name, Object value) {
        JsonElement element = el(value);
        if (element != null) {
            object.add(name, element);
        }
        return object;
    }

    static JsonElement el(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                JsonElement element = el(item);
                if (element != null) {
                    array.add(element);
                }
            }
            return array;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(object, String.valueOf(entry.getKey()), entry.getValue());
            }
            return object;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            JsonElement element = el(item);
            if (element != null) {
                array.add(element);
            }
        }
        return array;
    }

    static String s(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static int i(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        try {
            return Double.parseDouble(element.getAsString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull();
    }

    static List<JsonObject> objs(JsonObject object, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(name);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    list.add(item.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static List<Integer> ints(JsonObject object, String name) {
        List<Integer> list = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(name);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.getAsInt());
            }
        }
        return list;
    }

    static List<String> strs(JsonObject object, String name) {
        List<String> list = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(name);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }
}
