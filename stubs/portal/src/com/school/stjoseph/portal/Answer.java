// Stand-in for the school portal's REST server (stubs/portal): an answer that ends a request early,
// such as an unknown user (STATUS_ERROR) or an empty list (NORESULT).
package com.school.stjoseph.portal;

import com.google.gson.JsonObject;

final class Answer extends RuntimeException {
    private static final long serialVersionUID = 1L;
    static final int SUCCESS = 200;
    static final int ERROR = 400;
    static final int TOKEN_EXPIRED = 401;
    static final int NO_RESULT = 404;

    final JsonObject body;

    Answer(JsonObject body) {
        super(Json.s(body, "message"), null, false, false);
        this.body = body;
    }

    /** The common envelope every model of the app reads: status, statusText and message. */
    static JsonObject envelope(int status, String message) {
        String text = status == SUCCESS ? "Success" : status == ERROR ? "Bad request"
                : status == TOKEN_EXPIRED ? "Token expired" : "No result";
        return Json.o("status", status, "statusText", text, "message", message);
    }

    static JsonObject ok(String message, Object... pairs) {
        JsonObject body = envelope(SUCCESS, message);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Json.put(body, (String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    static Answer error(String message) {
        return new Answer(envelope(ERROR, message));
    }

    static Answer noResult(String message) {
        return new Answer(envelope(NO_RESULT, message));
    }
}
