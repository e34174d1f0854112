// Stand-in for the school portal's REST server (stubs/portal): the data loaded at start from
// data.json, what the app sends while the server runs (OTPs, PINs, settings, tokens, leaves,
// claps, comments, votes, replies, messages, payments), and the look-ups every answer shares.
package com.school.stjoseph.portal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Loads a JSON document into maps keyed by id, and gives each section the id of the class it sits
 * under. For every teacher and parent it records a PIN and three settings values under the key
 * "type:id". Leaves, contacts, voice notes, feed comments and claps are copied into lists, and
 * their day offsets are turned into dates counted from the day of loading. Further maps and lists
 * hold what arrives while the server runs, but only newId, issueToken and validToken are
 * synchronized. The helpers match phone numbers on their last ten digits, issue tokens and look up
 * names. They also rank a student's total marks in a term against the rest of the same class and
 * section.
 */
final class PortalData {
    static final int EMPLOYEE = 1;
    static final int PARENT = 2;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A logged-in kind of user: a teacher (type 1) or a parent (type 2) record of data.json. */
    static final class User {
        final int type;
        final JsonObject rec;

        User(int type, JsonObject rec) {
            this.type = type;
            this.rec = rec;
        }

        int id() {
            return Json.i(rec, "id");
        }

        String key() {
            return type + ":" + id();
        }

        String wireType() {
            return type == EMPLOYEE ? "teachers" : "parents";
        }
    }

    final JsonObject root;
    /** The address the server answers on, for links it hands out (receipts). */
    volatile String baseUrl = "";
    final Map<Integer, JsonObject> schools = new HashMap<>();
    final Map<Integer, JsonObject> classes = new HashMap<>();
    final Map<Integer, JsonObject> sections = new HashMap<>();
    final Map<Integer, JsonObject> subjects = new HashMap<>();
    final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> parents = new LinkedHashMap<>();
    final Map<Integer, JsonObject> students = new LinkedHashMap<>();

    // What the app sends, kept while the server runs.
    final Map<String, Integer> otps = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> pins = new HashMap<>();
    final Map<String, int[]> settings = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    final List<JsonObject> leaves = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> voiceNotes = new ArrayList<>();
    final List<JsonObject> feedComments = new ArrayList<>();
    final List<JsonObject> feedClaps = new ArrayList<>();
    final List<JsonObject> sentNotifications = new ArrayList<>();
    final List<JsonObject> payments = new ArrayList<>();
    final List<JsonObject> meetingJoins = new ArrayList<>();
    final Map<Integer, JsonObject> feePaid = new HashMap<>();
    final Map<String, Integer> pollVotes = new HashMap<>();
    final Map<String, Integer> eventReplies = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    PortalData(JsonObject root) {
        this.root = root;
        for (JsonObject school : Json.objs(root, "schools")) {
            schools.put(Json.i(school, "id"), school);
        }
        for (JsonObject c : Json.objs(root, "classes")) {
            classes.put(Json.i(c, "id"), c);
            for (JsonObject section : Json.objs(c, "sections")) {
                section.addProperty("classId", Json.i(c, "id"));
                sections.put(Json.i(section, "id"), section);
            }
        }
        for (JsonObject subject : Json.objs(root, "subjects")) {
            subjects.put(Json.i(subject, "id"), subject);
        }
        for (JsonObject teacher : Json.objs(root, "teachers")) {
            teachers.put(Json.i(teacher, "id"), teacher);
            seedAccount(new User(EMPLOYEE, teacher));
        }
        for (JsonObject parent : Json.objs(root, "parents")) {
            parents.put(Json.i(parent, "id"), parent);
            seedAccount(new User(PARENT, parent));
        }
        for (JsonObject student : Json.objs(root, "students")) {
            students.put(Json.i(student, "id"), student);
        }
        // Items the app adds to are copied into lists with their dates fixed now.
        for (JsonObject leave : Json.objs(root, "leaves")) {
            leaves.add(Json.o("id", Json.i(leave, "id"), "studentId", Json.i(leave, "studentId"),
                    "userKey", PARENT + ":" + Json.i(leave, "parentId"),
                    "from", day(Json.i(leave, "from")), "to", day(Json.i(leave, "to")),
                    "session", Json.i(leave, "session"), "reason", Json.s(leave, "reason"),
                    "description", Json.s(leave, "description"), "status", Json.s(leave, "status"),
                    "remark", Json.s(leave, "remark"),
                    "createdAt", dateTime(Json.i(leave, "from") - 1, "20:00:00")));
        }
        for (JsonObject contact : Json.objs(root, "contacts")) {
            contacts.add(Json.o("id", Json.i(contact, "id"), "parentId", Json.i(contact, "parentId"),
                    "studentId", Json.i(contact, "studentId"), "schoolId", Json.i(contact, "schoolId"),
                    "content", Json.s(contact, "content"),
                    "createdAt", dateTime(Json.i(contact, "dayOffset"), Json.s(contact, "time"))));
        }
        for (JsonObject note : Json.objs(root, "voiceNotes")) {
            voiceNotes.add(Json.o("id", Json.i(note, "id"), "parentId", Json.i(note, "parentId"),
                    "studentId", Json.i(note, "studentId"), "schoolId", Json.i(note, "schoolId"),
                    "file", Json.s(note, "file"),
                    "createdAt", dateTime(Json.i(note, "dayOffset"), Json.s(note, "time"))));
        }
        for (JsonObject comment : Json.objs(root, "feedComments")) {
            feedComments.add(Json.o("id", Json.i(comment, "id"), "feedId", Json.i(comment, "feedId"),
                    "userType", Json.s(comment, "userType"), "userId", Json.i(comment, "userId"),
                    "comment", Json.s(comment, "comment"),
                    "createdAt", dateTime(Json.i(comment, "dayOffset"), Json.s(comment, "time"))));
        }
        int clapId = 1;
        for (JsonObject clap : Json.objs(root, "feedClaps")) {
            feedClaps.add(Json.o("id", clapId++, "feedId", Json.i(clap, "feedId"),
                    "commentId", Json.i(clap, "commentId"), "userType", Json.s(clap, "userType"),
                    "userId", Json.i(clap, "userId"),
                    "createdAt", dateTime(Json.i(clap, "dayOffset"), Json.s(clap, "time"))));
        }
    }

    private void seedAccount(User user) {
        pins.put(user.key(), Json.s(user.rec, "securityPin"));
        JsonObject s = user.rec.getAsJsonObject("appSettings");
        settings.put(user.key(), new int[] {Json.i(s, "notificationStatus"), Json.i(s, "messageStatus"),
                Json.i(s, "securityPinStatus")});
    }

    /** Reads data.json: the file named by system property portal.data, else stubs/portal/data.json. */
    static PortalData load() throws IOException {
        String named = System.getProperty("portal.data");
        Path path = Paths.get(named != null && !named.isEmpty() ? named : "stubs/portal/data.json");
        if (!Files.isRegularFile(path) && named == null) {
            try (InputStream in = PortalData.class.getResourceAsStream("/data.json")) {
                if (in != null) {
                    return read(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
            path = Paths.get("data.json");
        }
        return read(Files.newBufferedReader(path, StandardCharsets.UTF_8));
    }

    private static PortalData read(Reader reader) throws IOException {
        try (Reader r = reader) {
            return new PortalData(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    synchronized int newId() {
        return ++nextId;
    }

    // ---- dates: data.json holds day offsets from today -------------------------------------

    static LocalDate today() {
        return LocalDate.now();
    }

    static String day(int offset) {
        return today().plusDays(offset).toString();
    }

    static String dateTime(int offset, String time) {
        return day(offset) + " " + (time == null || time.isEmpty() ? "09:00:00" : time);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static LocalDate parseDate(String text) {
        try {
            return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The year the academic year began in: it runs from June to May. */
    static int academicYear() {
        LocalDate today = today();
        return today.getMonthValue() >= 6 ? today.getYear() : today.getYear() - 1;
    }

    static String academicYearText() {
        int year = academicYear();
        return year + "-" + (year + 1);
    }

    static String dayName(LocalDate date) {
        return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    static boolean isSunday(LocalDate date) {
        return date.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    static String pct(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String pct1(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    // ---- accounts and tokens ------------------------------------------------------------------

    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    /** The roles the phone number holds, the asked-for type first. */
    List<User> rolesByPhone(String phone, int preferredType) {
        String wanted = digits(phone);
        List<User> roles = new ArrayList<>();
        if (wanted.isEmpty()) {
            return roles;
        }
        for (JsonObject teacher : teachers.values()) {
            if (digits(Json.s(teacher, "phone")).equals(wanted)) {
                roles.add(new User(EMPLOYEE, teacher));
            }
        }
        for (JsonObject parent : parents.values()) {
            if (digits(Json.s(parent, "phone")).equals(wanted)) {
                roles.add(preferredType == PARENT ? 0 : roles.size(), new User(PARENT, parent));
            }
        }
        return roles;
    }

    /** The role of that phone with that type, or its only role when type is 0; null if none. */
    User role(String phone, int type) {
        for (User user : rolesByPhone(phone, type)) {
            if (type == 0 || user.type == type) {
                return user;
            }
        }
        return null;
    }

    User userByEncryptedId(String encryptedId, int type) {
        if (encryptedId == null || encryptedId.isEmpty()) {
            return null;
        }
        if (type != PARENT) {
            for (JsonObject teacher : teachers.values()) {
                if (Json.s(teacher, "encryptedId").equals(encryptedId)) {
                    return new User(EMPLOYEE, teacher);
                }
            }
        }
        if (type != EMPLOYEE) {
            for (JsonObject parent : parents.values()) {
                if (Json.s(parent, "encryptedId").equals(encryptedId)) {
                    return new User(PARENT, parent);
                }
            }
        }
        return null;
    }

    synchronized String issueToken(String owner) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        tokens.put(token, owner);
        return token;
    }

    synchronized boolean validToken(String token) {
        return token != null && !token.isEmpty() && tokens.containsKey(token);
    }

    int newOtp() {
        return 1000 + random.nextInt(9000);
    }

    // ---- people, classes and subjects ---------------------------------------------------------

    List<JsonObject> childrenOf(User user) {
        List<JsonObject> list = new ArrayList<>();
        if (user == null || user.type != PARENT) {
            return list;
        }
        int id = user.id();
        for (JsonObject student : students.values()) {
            if (Json.i(student, "fatherId") == id || Json.i(student, "motherId") == id
                    || Json.i(student, "guardianId") == id) {
                list.add(student);
            }
        }
        return list;
    }

    static String fullName(JsonObject person) {
        return person == null ? "" : (Json.s(person, "fname") + " " + Json.s(person, "lname")).trim();
    }

    String teacherName(int teacherId) {
        JsonObject teacher = teachers.get(teacherId);
        return teacher == null ? "" : (Json.s(teacher, "salutation") + " " + fullName(teacher)).trim();
    }

    String subjectName(int subjectId) {
        return Json.s(subjects.get(subjectId), "name");
    }

    String className(int classId) {
        return Json.s(classes.get(classId), "name");
    }

    String altName(int classId) {
        return Json.s(classes.get(classId), "altName");
    }

    String sectionName(int sectionId) {
        return Json.s(sections.get(sectionId), "name");
    }

    int classTeacherId(int sectionId) {
        return Json.i(sections.get(sectionId), "classTeacherId");
    }

    /** True when the item (with classId/sectionId or a classIds list) is meant for the student. */
    static boolean forStudent(JsonObject item, JsonObject student) {
        if (item.has("classIds")) {
            List<Integer> ids = Json.ints(item, "classIds");
            return Json.i(item, "schoolId") == Json.i(student, "schoolId")
                    && (ids.isEmpty() || ids.contains(Json.i(student, "classId")));
        }
        return Json.i(item, "classId") == Json.i(student, "classId")
                && (!item.has("sectionId") || Json.i(item, "sectionId") == Json.i(student, "sectionId"));
    }

    JsonObject parentDetails(int parentId) {
        JsonObject parent = parents.get(parentId);
        if (parent == null) {
            return null;
        }
        JsonObject device = devices.get(PARENT + ":" + parentId);
        return Json.o("Fname", fullName(parent), "Type", Json.s(parent, "type"), "Mobile", Json.s(parent, "phone"),
                "Device_name", Json.s(device, "deviceName"), "Fcm_key", Json.s(device, "fcmKey"),
                "Photo", Json.s(parent, "photo"));
    }

    String encryptedParentId(int parentId) {
        return Json.s(parents.get(parentId), "encryptedId");
    }

    String fcmKey(User user) {
        JsonObject device = devices.get(user.key());
        String key = Json.s(device, "fcmKey");
        return key.isEmpty() ? Json.s(user.rec, "fcmKey") : key;
    }

    // ---- exam marks ---------------------------------------------------------------------------

    JsonObject examTerm(int termId) {
        for (JsonObject term : Json.objs(root, "examTerms")) {
            if (Json.i(term, "id") == termId) {
                return term;
            }
        }
        return null;
    }

    static JsonObject schedule(JsonObject term, int classId, int sectionId) {
        for (JsonObject schedule : Json.objs(term, "schedules")) {
            if (Json.i(schedule, "classId") == classId && Json.i(schedule, "sectionId") == sectionId) {
                return schedule;
            }
        }
        return null;
    }

    JsonObject marks(int termId, int studentId) {
        for (JsonObject marks : Json.objs(root, "examMarks")) {
            if (Json.i(marks, "termId") == termId && Json.i(marks, "studentId") == studentId) {
                return marks.getAsJsonObject("marks");
            }
        }
        return null;
    }

    static int total(JsonObject marks) {
        int total = 0;
        for (String subject : marks.keySet()) {
            total += marks.get(subject).getAsInt();
        }
        return total;
    }

    /** The student's place in the class by total marks in that term; 0 when there are no marks. */
    int position(int termId, JsonObject student) {
        JsonObject own = marks(termId, Json.i(student, "id"));
        if (own == null) {
            return 0;
        }
        int place = 1;
        int ownTotal = total(own);
        for (JsonObject other : students.values()) {
            if (Json.i(other, "id") != Json.i(student, "id") && Json.i(other, "classId") == Json.i(student, "classId")
                    && Json.i(other, "sectionId") == Json.i(student, "sectionId")) {
                JsonObject marks = marks(termId, Json.i(other, "id"));
                if (marks != null && total(marks) > ownTotal) {
                    place++;
                }
            }
        }
        return place;
    }

    /** The rank in the latest exam term that has the student's marks; 0 if none has. */
    int latestRank(JsonObject student) {
        int rank = 0;
        int latestStart = Integer.MIN_VALUE;
        for (JsonObject term : Json.objs(root, "examTerms")) {
            if (marks(Json.i(term, "id"), Json.i(student, "id")) != null && Json.i(term, "start") > latestStart) {
                latestStart = Json.i(term, "start");
                rank = position(Json.i(term, "id"), student);
            }
        }
        return rank;
    }

    static String grade(double percent) {
        return percent >= 91 ? "A1" : percent >= 81 ? "A2" : percent >= 71 ? "B1" : percent >= 61 ? "B2"
                : percent >= 51 ? "C1" : percent >= 41 ? "C2" : percent >= 33 ? "D" : "E";
    }
}
