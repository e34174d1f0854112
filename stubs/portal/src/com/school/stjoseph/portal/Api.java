// Stand-in for the school portal's REST server (stubs/portal): what the endpoint groups share,
// finding the user and the student a request names, paging, grouping and search.
package com.school.stjoseph.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

abstract class Api {
    final PortalData data;

    Api(PortalData data) {
        this.data = data;
    }

    /** Adds this group's endpoints, by the path the app's EdukoolAPI gives them. */
    abstract void register(Map<String, Function<Req, JsonObject>> routes);

    /** The user named by userID (parentId in the contact calls, LogParam_UserId in TimetableParms). */
    PortalData.User user(Req r) {
        String id = r.str("userID", "parentId", "LogParam_UserId");
        PortalData.User user = data.userByEncryptedId(id, r.num("userType", "LogParam_UserType"));
        if (user == null) {
            throw Answer.error("User not found, please log in again");
        }
        return user;
    }

    /** The student the request names, if the user may see that student. */
    JsonObject student(Req r, PortalData.User user) {
        // InputParms carries both studID and studentId, the one not set as 0.
        int id = r.num("studID") != 0 ? r.num("studID") : r.num("studentId", "LogParam_StudId");
        if (id == 0) {
            throw Answer.noResult("Please select a student");
        }
        JsonObject student = data.students.get(id);
        if (student == null) {
            throw Answer.noResult("Student not found");
        }
        if (user.type == PortalData.PARENT ? !data.childrenOf(user).contains(student)
                : Json.i(student, "schoolId") != Json.i(user.rec, "schoolId")) {
            throw Answer.noResult("This student is not linked to your account");
        }
        return student;
    }

    JsonObject student(Req r) {
        return student(r, user(r));
    }

    /** The items from offset on, at most limit of them (all of them when limit is 0). */
    static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, r.num("offset"));
        int limit = r.num("limit");
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return new ArrayList<>(all.subList(offset, end));
    }

    /** The empty-page answer: "no more" after the first page, else "nothing found". */
    static Answer empty(Req r, String nothing) {
        return Answer.noResult(r.num("offset") > 0 ? "No more records" : nothing);
    }

    /** Consecutive items with the same value of field, each run as one inner list. */
    static JsonArray groupBy(List<JsonObject> items, String field) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject item : items) {
            groups.computeIfAbsent(Json.s(item, field).split(" ")[0], k -> new JsonArray()).add(item);
        }
        JsonArray all = new JsonArray();
        groups.values().forEach(all::add);
        return all;
    }

    /** True when search is empty or any of the texts contains it, ignoring case. */
    static boolean matches(String search, String... texts) {
        if (search == null || search.isEmpty()) {
            return true;
        }
        String wanted = search.toLowerCase(Locale.ROOT);
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(wanted)) {
                return true;
            }
        }
        return false;
    }
}
