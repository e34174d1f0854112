// Stand-in for the school portal's REST server (stubs/portal): one request, its JSON body or form
// fields read by the names the app's request classes put on the wire.
package com.school.stjoseph.portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Req {
    final String endpoint;
    final JsonObject body;

    Req(String endpoint, JsonObject body) {
        this.endpoint = endpoint;
        this.body = body == null ? new JsonObject() : body;
    }

    /** The first of the names that carries a non-empty value, as text; "" when none does. */
    String str(String... names) {
        for (String name : names) {
            JsonElement element = body.get(name);
            if (element != null && element.isJsonPrimitive()) {
                String value = element.getAsString().trim();
                if (!value.isEmpty() && !value.equals("null")) {
                    return value;
                }
            }
        }
        return "";
    }

    /** The first of the names that carries a number (sent as a number or as text); 0 when none does. */
    int num(String... names) {
        for (String name : names) {
            String value = str(name);
            if (!value.isEmpty()) {
                try {
                    return (int) Double.parseDouble(value);
                } catch (NumberFormatException ignored) {
                    // not a number: try the next name
                }
            }
        }
        return 0;
    }

    boolean has(String name) {
        return !str(name).isEmpty();
    }
}
