// Stand-in for the school portal's REST server (stubs/portal): a student's school day, i.e.
// homework, classwork, assignments, timetable, diary, syllabus, exams, results and attendance.
package com.school.stjoseph.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class LessonApi extends Api {
    LessonApi(PortalData data) {
        super(data);
    }

    @Override
    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("getHomeworkList", r -> homework(r, false));
        routes.put("searchHomework", r -> homework(r, true));
        routes.put("getClassworkList", r -> classwork(r, false));
        routes.put("searchClasswork", r -> classwork(r, true));
        routes.put("getAssignmentList", r -> assignments(r, false));
        routes.put("searchAssignment", r -> assignments(r, true));
        routes.put("getTimetableDetails", this::timetable);
        routes.put("getDiaryDetailsList", this::diary);
        routes.put("getSyllabusList", this::syllabus);
        routes.put("getAcademicTerms", this::academicTerms);
        routes.put("getExamTermsList", this::examTerms);
        routes.put("getExamDetails", this::examDetails);
        routes.put("getExamResult", this::examResult);
        routes.put("getAttendanceList", this::attendanceList);
    }

    // ---- homework, classwork, assignments -----------------------------------------------------

    /**
     * Items up to searchDate (today when not sent) for the student's class, newest first. With
     * isDateSearch "1" only that date's items; a search looks in titles, chapters and text.
     */
    private List<JsonObject> dated(Req r, JsonObject st, String kind, String dateField, boolean search) {
        LocalDate until = PortalData.parseDate(r.str("searchDate"));
        LocalDate today = PortalData.today();
        boolean exactDay = r.str("isDateSearch", "dateSearch").equals("1") && until != null;
        String text = search ? r.str("searchString") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : Json.objs(data.root, kind)) {
            LocalDate date = today.plusDays(Json.i(item, dateField));
            boolean inRange = exactDay ? date.equals(until) : !date.isAfter(until == null || search ? today : until);
            if (PortalData.forStudent(item, st) && inRange && matches(text, Json.s(item, "title"),
                    Json.s(item, "chapter"), Json.s(item, "topic"), Json.s(item, "description"),
                    data.subjectName(Json.i(item, "subjectId")))) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject i) -> Json.i(i, dateField)).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject i) -> Json.i(i, "id")).reversed()));
        return found;
    }

    JsonObject homeworkItem(JsonObject h, int count) {
        int classId = Json.i(h, "classId");
        int sectionId = Json.i(h, "sectionId");
        List<String> files = Json.strs(h, "attachments");
        return Json.o("Id", Json.i(h, "id"), "Academic_year", PortalData.academicYear(), "Term_id", Json.i(h, "termId"),
                "Assigned_by", Json.i(h, "teacherId"), "Subject_id", Json.i(h, "subjectId"), "Class_id", classId,
                "Section_id", sectionId, "School_id", Json.i(data.classes.get(classId), "schoolId"),
                "isDueDateToday", Json.i(h, "dueOn") == 0 ? 1 : 0, "isUserPostedHomework", 0,
                "totalHomeworkCount", count, "Chapter_id", String.valueOf(Json.i(h, "id") * 10),
                "Topic_id", String.valueOf(Json.i(h, "id") * 10 + 1), "Title", Json.s(h, "title"),
                "Description", Json.s(h, "description"), "Document", String.join(",", files),
                "Assigned_on", PortalData.day(Json.i(h, "assignedOn")), "DueDate", PortalData.day(Json.i(h, "dueOn")),
                "Status", "Active", "altName", data.altName(classId), "className", data.className(classId),
                "sectionName", data.sectionName(sectionId), "subjectName", data.subjectName(Json.i(h, "subjectId")),
                "chapterName", Json.s(h, "chapter"), "topicDetails", Json.s(h, "topic"), "attachmentsList", files,
                "created_at", PortalData.dateTime(Json.i(h, "assignedOn"), "08:00:00"),
                "updated_at", PortalData.dateTime(Json.i(h, "assignedOn"), "08:00:00"));
    }

    private JsonObject homework(Req r, boolean search) {
        JsonObject st = student(r);
        List<JsonObject> all = dated(r, st, "homework", "assignedOn", search);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : page(all, r)) {
            items.add(homeworkItem(h, all.size()));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No homework matches your search" : "No homework found");
        }
        return Answer.ok("Homework found", "homeworksList", groupBy(items, "Assigned_on"),
                "homeworksListCount", all.size());
    }

    JsonObject classworkItem(JsonObject c) {
        int classId = Json.i(c, "classId");
        String done = PortalData.day(Json.i(c, "completedOn"));
        List<String> files = Json.strs(c, "attachments");
        return Json.o("Id", Json.i(c, "id"), "Academic_year", PortalData.academicYear(), "Term_id", Json.i(c, "termId"),
                "Class_id", classId, "Section_id", Json.i(c, "sectionId"), "Subject_id", Json.i(c, "subjectId"),
                "Teacher_id", Json.i(c, "teacherId"), "Chapter_id", String.valueOf(Json.i(c, "id") * 10),
                "Topic_id", String.valueOf(Json.i(c, "id") * 10 + 1), "Description", Json.s(c, "description"),
                "topicDetails", Json.s(c, "topic"), "Completed_on", done, "Documents", String.join(",", files),
                "Status", "Active", "School_id", Json.i(data.classes.get(classId), "schoolId"),
                "subjectName", data.subjectName(Json.i(c, "subjectId")), "chapterName", Json.s(c, "chapter"),
                "created_at", done + " 15:00:00", "updated_at", done + " 15:00:00", "attachmentsList", files,
                "completedPercent", Json.d(c, "percent"));
    }

    private JsonObject classwork(Req r, boolean search) {
        JsonObject st = student(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : page(dated(r, st, "classwork", "completedOn", search), r)) {
            items.add(classworkItem(c));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No classwork matches your search" : "No classwork found");
        }
        return Answer.ok("Classwork found", "classworkList", groupBy(items, "Completed_on"));
    }

    private JsonObject assignments(Req r, boolean search) {
        JsonObject st = student(r);
        List<JsonObject> all = dated(r, st, "assignments", "assignedOn", search);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : page(all, r)) {
            int classId = Json.i(a, "classId");
            int sectionId = Json.i(a, "sectionId");
            List<String> files = Json.strs(a, "attachments");
            items.add(Json.o("Id", Json.i(a, "id"), "Academic_year", PortalData.academicYear(),
                    "Term_id", Json.i(a, "termId"), "Subject_id", Json.i(a, "subjectId"), "Class_id", classId,
                    "Section_id", sectionId, "Assigned_by", Json.i(a, "teacherId"),
                    "Chapter_id", String.valueOf(Json.i(a, "id") * 10), "Topic_id", String.valueOf(Json.i(a, "id") * 10 + 1),
                    "Document", String.join(",", files), "Description", Json.s(a, "description"), "Status", "Active",
                    "Assigned_on", PortalData.day(Json.i(a, "assignedOn")), "DueDate", PortalData.day(Json.i(a, "dueOn")),
                    "Title", Json.s(a, "title"), "altName", data.altName(classId), "className", data.className(classId),
                    "sectionName", data.sectionName(sectionId), "subjectName", data.subjectName(Json.i(a, "subjectId")),
                    "chapterName", Json.s(a, "chapter"), "topicDetails", Json.s(a, "topic"), "Mark", Json.i(a, "mark"),
                    "School_id", Json.i(data.classes.get(classId), "schoolId"), "attachmentsList", files,
                    "created_at", PortalData.dateTime(Json.i(a, "assignedOn"), "08:00:00"),
                    "isDueDateToday", Json.i(a, "dueOn") == 0 ? 1 : 0,
                    "updated_at", PortalData.dateTime(Json.i(a, "assignedOn"), "08:00:00"),
                    "isUserPostedAssignment", 0, "totalAssignmentCount", all.size()));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No assignment matches your search" : "No assignments found");
        }
        return Answer.ok("Assignments found", "assignmentsList", groupBy(items, "Assigned_on"),
                "homeworksListCount", all.size());
    }

    // ---- timetable and diary ------------------------------------------------------------------

    private JsonObject timetableOf(JsonObject st) {
        for (JsonObject t : Json.objs(data.root, "timetables")) {
            if (PortalData.forStudent(t, st)) {
                return t;
            }
        }
        return null;
    }

    private int teacherOf(JsonObject st, int subjectId) {
        for (JsonObject cs : Json.objs(data.root, "classSubjects")) {
            if (PortalData.forStudent(cs, st) && Json.i(cs, "subjectId") == subjectId) {
                return Json.i(cs, "teacherId");
            }
        }
        return 0;
    }

    /** The day's periods in order: each slot with its subject (0 for a break) and teacher. */
    private List<JsonObject> periods(JsonObject st, String dayName) {
        List<JsonObject> periods = new ArrayList<>();
        JsonObject t = timetableOf(st);
        if (t == null || !t.getAsJsonObject("days").has(dayName)) {
            return periods;
        }
        List<Integer> subjectIds = Json.ints(t.getAsJsonObject("days"), dayName);
        int next = 0;
        for (JsonObject slot : Json.objs(t, "slots")) {
            boolean isBreak = slot.has("break") && slot.get("break").getAsBoolean();
            if (!isBreak && next >= subjectIds.size()) {
                break;
            }
            int subjectId = isBreak ? 0 : subjectIds.get(next++);
            periods.add(Json.o("period", Json.s(slot, "period"), "start", Json.s(slot, "start"),
                    "end", Json.s(slot, "end"), "subjectId", subjectId, "teacherId", isBreak ? 0 : teacherOf(st, subjectId)));
        }
        // A break after the last lesson of a short day is left out.
        while (!periods.isEmpty() && Json.i(periods.get(periods.size() - 1), "subjectId") == 0) {
            periods.remove(periods.size() - 1);
        }
        return periods;
    }

    private JsonObject timetable(Req r) {
        JsonObject st = student(r);
        String day = r.str("Tiemtable_Day", "timetableDay");
        if (day.isEmpty()) {
            day = PortalData.dayName(PortalData.today());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : periods(st, day)) {
            int subjectId = Json.i(p, "subjectId");
            list.add(Json.o("Period", Json.s(p, "period"), "Teacher_id", Json.i(p, "teacherId"),
                    "Section_id", Json.i(st, "sectionId"), "Subject", subjectId, "School_id", Json.i(st, "schoolId"),
                    "Class_id", Json.i(st, "classId"), "break_timings", Json.arr(Json.o("Start_time", Json.s(p, "start"),
                            "End_time", Json.s(p, "end"), "Period", Json.s(p, "period"))),
                    "subject_name", subjectId == 0 ? Json.s(p, "period") : data.subjectName(subjectId),
                    "teacher_name", data.teacherName(Json.i(p, "teacherId"))));
        }
        // A day without periods is answered "no result", as the app's list screens expect.
        if (list.isEmpty()) {
            throw Answer.noResult("No classes on " + day);
        }
        return Answer.ok("Timetable found", "timetable_list", list);
    }

    private JsonObject diary(Req r) {
        JsonObject st = student(r);
        LocalDate date = PortalData.parseDate(r.str("Diary_Date", "diaryDate"));
        if (date == null) {
            date = PortalData.today();
        }
        int offset = (int) (date.toEpochDay() - PortalData.today().toEpochDay());
        String day = r.str("Tiemtable_Day", "timetableDay");
        if (day.isEmpty()) {
            day = PortalData.dayName(date);
        }
        List<JsonObject> circulars = new ArrayList<>();
        for (JsonObject c : Json.objs(data.root, "circulars")) {
            if (PortalData.forStudent(c, st) && Json.i(c, "publishOn") == offset) {
                circulars.add(Json.o("Id", Json.i(c, "id"), "Title", Json.s(c, "title"),
                        "Description", Json.s(c, "description"), "Publish_date", date.toString(),
                        "Visibility", Json.ints(c, "classIds").isEmpty() ? "all" : "class", "Send_to", "parents",
                        "Document", String.join(",", Json.strs(c, "attachments")), "School_id", Json.i(c, "schoolId"),
                        "Created_by", String.valueOf(Json.i(c, "authorId")), "Author_type", "teachers",
                        "Status", "Active", "created_at", date + " 09:00:00", "updated_at", date + " 09:00:00",
                        "teacherName", data.teacherName(Json.i(c, "authorId")), "Classroom_id",
                        joinInts(Json.ints(c, "classIds")), "Circular_no", Json.s(c, "circularNo")));
            }
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject e : Json.objs(data.root, "events")) {
            if (PortalData.forStudent(e, st) && Json.i(e, "dateOffset") == offset) {
                events.add(Json.o("Id", Json.i(e, "id"), "School_id", Json.i(e, "schoolId"), "Title", Json.s(e, "title"),
                        "Description", Json.s(e, "description"), "Venue", Json.s(e, "venue"),
                        "Event_date", date + " " + Json.s(e, "time"), "Author_id", String.valueOf(Json.i(e, "authorId")),
                        "Author_type", "teachers", "Class_id", joinInts(Json.ints(e, "classIds")),
                        "Visibility", Json.ints(e, "classIds").isEmpty() ? "all" : "class", "RSVP", Json.i(e, "rsvp"),
                        "Status", "Active", "Updated_at", PortalData.now(), "Created_at", PortalData.now(),
                        "teacherName", data.teacherName(Json.i(e, "authorId"))));
            }
        }
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject term : Json.objs(data.root, "examTerms")) {
            JsonObject schedule = PortalData.schedule(term, Json.i(st, "classId"), Json.i(st, "sectionId"));
            for (JsonObject s : Json.objs(schedule, "subjects")) {
                if (Json.i(s, "day") == offset) {
                    int subjectId = Json.i(s, "subjectId");
                    exams.add(Json.o("Id", Json.i(term, "id") * 100 + subjectId, "School_id", Json.i(term, "schoolId"),
                            "Academic_year", PortalData.academicYear(), "Term_id", Json.i(term, "id"),
                            "Exam_name", Json.s(term, "title"), "teacherName", data.teacherName(teacherOf(st, subjectId)),
                            "Exam_type", 1, "Description", Json.s(term, "remarks"), "Subject_id", subjectId,
                            "Subject_name", data.subjectName(subjectId), "Classroom_id", Json.i(st, "classId"),
                            "Classsection_id", Json.i(st, "sectionId"), "Marks", Json.i(s, "marks"),
                            "Min_mark", Json.i(s, "minMark"), "Start_time", date + " " + Json.s(s, "start"),
                            "End_time", date + " " + Json.s(s, "end"), "Exam_duration", Json.s(term, "duration"),
                            "is_deleted", 0, "Status", "Active"));
                }
            }
        }
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject p : periods(st, day)) {
            int subjectId = Json.i(p, "subjectId");
            if (subjectId == 0) {
                continue;
            }
            lessons.add(Json.o("Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"),
                    "ClassName", data.className(Json.i(st, "classId")), "Section", data.sectionName(Json.i(st, "sectionId")),
                    "Subject", subjectId, "Name", data.subjectName(subjectId),
                    "Class_image", Json.s(data.classes.get(Json.i(st, "classId")), "image"),
                    "teacherName", data.teacherName(Json.i(p, "teacherId")), "Alt_name", data.altName(Json.i(st, "classId")),
                    "Period", Json.s(p, "period"), "School_id", Json.i(st, "schoolId"),
                    "periodTiming", Json.arr(Json.o("Start_time", Json.s(p, "start"), "Period", Json.s(p, "period"),
                            "End_time", Json.s(p, "end"))),
                    "todaysHomeworkProgress", progress(st, "homework", "assignedOn", offset, subjectId),
                    "todaysClassworkProgress", progress(st, "classwork", "completedOn", offset, subjectId),
                    "todaysAssignmentProgress", progress(st, "assignments", "assignedOn", offset, subjectId)));
        }
        if (circulars.isEmpty() && events.isEmpty() && exams.isEmpty() && lessons.isEmpty()) {
            throw Answer.noResult("Nothing in the diary for this day");
        }
        return Answer.ok("Diary found", "diaryDetailsList", Json.o("diarylist", lessons, "circularList", circulars,
                "examList", exams, "eventList", events, "holidayList", holidayOn(st, date)));
    }

    private List<JsonObject> progress(JsonObject st, String kind, String dateField, int offset, int subjectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : Json.objs(data.root, kind)) {
            if (PortalData.forStudent(item, st) && Json.i(item, dateField) == offset
                    && Json.i(item, "subjectId") == subjectId) {
                String date = PortalData.day(offset);
                JsonObject p = Json.o("Chapter_id", String.valueOf(Json.i(item, "id") * 10),
                        "Topic_id", String.valueOf(Json.i(item, "id") * 10 + 1), "Description", Json.s(item, "description"),
                        "topicDetails", Json.s(item, "topic"), "chapterName", Json.s(item, "chapter"),
                        "updated_at", date + " 15:00:00");
                if (kind.equals("classwork")) {
                    Json.put(p, "Completed_on", date);
                    Json.put(p, "classworkID", Json.i(item, "id"));
                    Json.put(p, "Documents", String.join(",", Json.strs(item, "attachments")));
                } else {
                    Json.put(p, "Assigned_on", date);
                    Json.put(p, "DueDate", PortalData.day(Json.i(item, "dueOn")));
                    Json.put(p, "Document", String.join(",", Json.strs(item, "attachments")));
                    Json.put(p, kind.equals("homework") ? "homeworkID" : "assignmentID", Json.i(item, "id"));
                    Json.put(p, "Subject_id", subjectId);
                    Json.put(p, "isDue", Json.i(item, "dueOn") == 0 ? 1 : 0);
                }
                list.add(p);
            }
        }
        return list;
    }

    private List<JsonObject> holidayOn(JsonObject st, LocalDate date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : holidays(st)) {
            if (Json.s(h, "From_date").equals(date.toString())) {
                list.add(h);
            }
        }
        return list;
    }

    private static String joinInts(List<Integer> ids) {
        List<String> parts = new ArrayList<>();
        ids.forEach(id -> parts.add(String.valueOf(id)));
        return String.join(",", parts);
    }

    // ---- syllabus, terms, exams ---------------------------------------------------------------

    private JsonObject syllabus(Req r) {
        JsonObject st = student(r);
        int termId = r.num("termID");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : Json.objs(data.root, "syllabus")) {
            if (PortalData.forStudent(s, st) && Json.i(s, "termId") == termId) {
                int subjectId = Json.i(s, "subjectId");
                List<String> done = Json.strs(s, "completed");
                List<String> left = Json.strs(s, "incomplete");
                double percent = done.size() + left.size() == 0 ? 0 : 100.0 * done.size() / (done.size() + left.size());
                list.add(Json.o("subjectName", data.subjectName(subjectId),
                        "subjectShortName", Json.s(data.subjects.get(subjectId), "shortName"),
                        "Id", termId * 1000 + subjectId, "Academic_year", PortalData.academicYear(), "Term_id", termId,
                        "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"), "Subject_id", subjectId,
                        "Chapter_id", done.size() + left.size(), "Topic_id", 0, "Iscomplete", left.isEmpty() ? 1 : 0,
                        "Author_id", String.valueOf(teacherOf(st, subjectId)), "Author_type", "teachers",
                        "School_id", Json.i(st, "schoolId"), "Status", "Active", "completedSyllabus", done,
                        "incompletedSyllabus", left, "syllabusCompletedPercentage", PortalData.pct1(percent)));
            }
        }
        if (list.isEmpty()) {
            throw Answer.noResult("The syllabus for this term is not available");
        }
        return Answer.ok("Syllabus found", "syllabusList", list);
    }

    private JsonObject academicTerms(Req r) {
        JsonObject st = student(r);
        List<JsonObject> list = new ArrayList<>();
        int year = PortalData.academicYear();
        for (JsonObject t : Json.objs(data.root, "terms")) {
            if (Json.i(t, "schoolId") == Json.i(st, "schoolId")) {
                list.add(Json.o("Id", Json.i(t, "id"), "School_id", Json.i(t, "schoolId"), "Status", "Active",
                        "Created_at", year + "-05-15 10:00:00", "Updated_at", year + "-05-15 10:00:00",
                        "Month", Json.s(t, "month"), "Name", Json.s(t, "name"), "Description", Json.s(t, "description")));
            }
        }
        if (list.isEmpty()) {
            throw Answer.noResult("No terms found");
        }
        return Answer.ok("Terms found", "academicTermsList", list);
    }

    /** Exam terms with a schedule for the student's class, latest first. */
    private JsonObject examTerms(Req r) {
        JsonObject st = student(r);
        List<JsonObject> terms = new ArrayList<>();
        for (JsonObject term : Json.objs(data.root, "examTerms")) {
            if (PortalData.schedule(term, Json.i(st, "classId"), Json.i(st, "sectionId")) != null) {
                terms.add(term);
            }
        }
        terms.sort(Comparator.comparingInt((JsonObject t) -> Json.i(t, "start")).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject term : terms) {
            list.add(Json.o("Id", Json.i(term, "id"), "Exam_title", Json.s(term, "title"),
                    "Start_date", PortalData.day(Json.i(term, "start")), "End_date", PortalData.day(Json.i(term, "end"))));
        }
        if (list.isEmpty()) {
            throw Answer.noResult("No exams found");
        }
        return Answer.ok("Exam terms found", "examTermsList", list);
    }

    private JsonObject examDetails(Req r) {
        JsonObject st = student(r);
        JsonObject term = data.examTerm(r.num("termID"));
        int classId = r.num("classID") == 0 ? Json.i(st, "classId") : r.num("classID");
        int sectionId = r.num("sectionID") == 0 ? Json.i(st, "sectionId") : r.num("sectionID");
        JsonObject schedule = term == null ? null : PortalData.schedule(term, classId, sectionId);
        if (schedule == null) {
            throw Answer.noResult("The exam schedule is not published yet");
        }
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonObject s : Json.objs(schedule, "subjects")) {
            String date = PortalData.day(Json.i(s, "day"));
            int subjectId = Json.i(s, "subjectId");
            subjects.add(Json.o("Id", Json.i(term, "id") * 100 + subjectId, "Chapter_id", "", "Topic_id", "",
                    "Exam_type", 1, "Description", Json.s(term, "remarks"), "Exam_duration", Json.s(term, "duration"),
                    "Start_time", date + " " + Json.s(s, "start"), "End_time", date + " " + Json.s(s, "end"),
                    "Status", "Active", "Author_type", "admin", "Academic_year", PortalData.academicYear(),
                    "Classsection_id", sectionId, "Classroom_id", classId, "Term_id", Json.i(term, "id"),
                    "Subject_id", subjectId, "Marks", Json.i(s, "marks"), "Min_mark", Json.i(s, "minMark"),
                    "School_id", Json.i(term, "schoolId"), "is_deleted", 0, "subjectName", data.subjectName(subjectId)));
        }
        return Answer.ok("Exam schedule found", "examDetails", Json.o("Id", Json.i(term, "id"),
                "Exam_title", Json.s(term, "title"), "Start_date", PortalData.day(Json.i(term, "start")),
                "End_date", PortalData.day(Json.i(term, "end")), "Duration", Json.s(term, "duration"),
                "Remarks", Json.s(term, "remarks"), "Status", "Active", "Academic_year", PortalData.academicYear(),
                "School_id", Json.i(term, "schoolId"), "is_deleted", 0, "subjectList", subjects));
    }

    private JsonObject examResult(Req r) {
        JsonObject st = student(r);
        JsonObject term = data.examTerm(r.num("termID"));
        JsonObject marks = term == null ? null : data.marks(Json.i(term, "id"), Json.i(st, "id"));
        JsonObject schedule = term == null ? null : PortalData.schedule(term, Json.i(st, "classId"), Json.i(st, "sectionId"));
        if (marks == null || schedule == null) {
            throw Answer.noResult("The results for this exam are not published yet");
        }
        boolean gradeType = "grade".equals(Json.s(term, "examType"));
        List<JsonObject> subjects = new ArrayList<>();
        int total = 0;
        int maxTotal = 0;
        boolean passed = true;
        for (JsonObject s : Json.objs(schedule, "subjects")) {
            String subject = String.valueOf(Json.i(s, "subjectId"));
            if (!marks.has(subject)) {
                continue;
            }
            int mark = marks.get(subject).getAsInt();
            int max = Json.i(s, "marks");
            int topper = topper(term, st, subject);
            total += mark;
            maxTotal += max;
            passed &= mark >= Json.i(s, "minMark");
            subjects.add(Json.o("Id", Json.i(term, "id") * 1000 + Json.i(s, "subjectId"),
                    "Academic_year", PortalData.academicYear(), "Examterm_id", Json.i(term, "id"),
                    "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"),
                    "Subject_id", Json.i(s, "subjectId"), "Student_id", Json.i(st, "id"), "Marks", mark, "Grade", 0,
                    "Author_id", String.valueOf(teacherOf(st, Json.i(s, "subjectId"))), "Author_type", "teachers",
                    "School_id", Json.i(st, "schoolId"), "maximumMark", max, "topperMark", topper,
                    "Remarks", mark >= Json.i(s, "minMark") ? "Pass" : "Fail", "is_deleted", 0,
                    "studentGrade", PortalData.grade(100.0 * mark / max), "topperGrade", PortalData.grade(100.0 * topper / max),
                    "subjectName", data.subjectName(Json.i(s, "subjectId")), "Maximum_mark", String.valueOf(max),
                    "Status", "Active"));
        }
        double percent = maxTotal == 0 ? 0 : 100.0 * total / maxTotal;
        return Answer.ok("Result found", "examDetails", Json.o("Id", Json.i(term, "id") * 1000 + Json.i(st, "id"),
                "Academic_year", PortalData.academicYear(), "Exam_term_id", Json.i(term, "id"),
                "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"), "Student_id", Json.i(st, "id"),
                "Total_marks", total, "Average", (int) Math.round(percent), "Gpa", 0,
                "Position", passed ? data.position(Json.i(term, "id"), st) : 0, "School_id", Json.i(st, "schoolId"),
                "subjectList", subjects, "Exam_type", gradeType ? "grade" : "mark", "Result", passed ? "Pass" : "Fail",
                "Remarks", passed ? "Good work" : "Needs improvement", "Status", "Active",
                "examName", Json.s(term, "title"), "overallGrade", passed ? PortalData.grade(percent) : ""));
    }

    private int topper(JsonObject term, JsonObject st, String subject) {
        int best = 0;
        for (JsonObject other : data.students.values()) {
            if (Json.i(other, "classId") == Json.i(st, "classId") && Json.i(other, "sectionId") == Json.i(st, "sectionId")) {
                JsonObject marks = data.marks(Json.i(term, "id"), Json.i(other, "id"));
                if (marks != null && marks.has(subject)) {
                    best = Math.max(best, marks.get(subject).getAsInt());
                }
            }
        }
        return best;
    }

    // ---- attendance ---------------------------------------------------------------------------

    List<JsonObject> holidays(JsonObject st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : Json.objs(data.root, "holidays")) {
            if (Json.i(h, "schoolId") == Json.i(st, "schoolId")) {
                String date = PortalData.day(Json.i(h, "dateOffset"));
                list.add(Json.o("Id", Json.i(h, "id"), "Academic_year", PortalData.academicYear(),
                        "Title", Json.s(h, "title"), "Color", Json.s(h, "color"), "Text_color", Json.s(h, "textColor"),
                        "From_date", date, "Created_at", PortalData.academicYear() + "-05-20 10:00:00",
                        "Updated_at", PortalData.academicYear() + "-05-20 10:00:00", "All_day", 1,
                        "Type", Json.s(h, "type"), "School_id", Json.i(h, "schoolId"), "Status", "Active"));
            }
        }
        return list;
    }

    /** The student's attendance marks from the start of the record to today, oldest first. */
    List<JsonObject> attendance(JsonObject st) {
        List<JsonObject> records = new ArrayList<>();
        JsonObject plan = null;
        for (JsonObject a : Json.objs(data.root, "attendance")) {
            if (Json.i(a, "studentId") == Json.i(st, "id")) {
                plan = a;
            }
        }
        if (plan == null) {
            return records;
        }
        Set<String> holidayDates = new HashSet<>();
        holidays(st).forEach(h -> holidayDates.add(Json.s(h, "From_date")));
        List<Integer> absent = Json.ints(plan, "absent");
        List<Integer> halfDay = Json.ints(plan, "halfDay");
        int teacherId = data.classTeacherId(Json.i(st, "sectionId"));
        for (int offset = Json.i(plan, "fromOffset"); offset <= 0; offset++) {
            LocalDate date = PortalData.today().plusDays(offset);
            if (PortalData.isSunday(date) || holidayDates.contains(date.toString())) {
                continue;
            }
            JsonObject leave = approvedLeaveOn(st, date);
            String type;
            int forenoon = 1;
            int afternoon = 1;
            String leaveOrAbsent = null;
            String reason = "";
            if (leave != null) {
                type = "Leave";
                forenoon = 0;
                afternoon = 0;
                leaveOrAbsent = "1";
                reason = Json.s(leave, "reason");
            } else if (absent.contains(offset)) {
                type = "Absent";
                forenoon = 0;
                afternoon = 0;
                leaveOrAbsent = "0";
            } else if (halfDay.contains(offset)) {
                type = "Half day";
                afternoon = 0;
                leaveOrAbsent = "1";
            } else {
                type = "Present";
            }
            records.add(Json.o("Id", Json.i(st, "id") * 1000 + records.size() + 1, "Student_id", Json.i(st, "id"),
                    "Attendance_date", date.toString(), "Attendance_type", type, "Reason", reason, "Od_id", "",
                    "Author_type", "teachers", "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"),
                    "Status", "Active", "isHoliday", "0", "isLeaveOrAbsent", leaveOrAbsent,
                    "created_at", date + " 09:30:00", "updated_at", date + " 09:30:00",
                    "Forenoon_session", forenoon, "Afternoon_session", afternoon,
                    "Academic_year", PortalData.academicYear(), "Author_id", teacherId, "School_id", Json.i(st, "schoolId")));
        }
        return records;
    }

    private JsonObject approvedLeaveOn(JsonObject st, LocalDate date) {
        for (JsonObject leave : data.leaves) {
            LocalDate from = PortalData.parseDate(Json.s(leave, "from"));
            LocalDate to = PortalData.parseDate(Json.s(leave, "to"));
            if (Json.i(leave, "studentId") == Json.i(st, "id") && "Approved".equals(Json.s(leave, "status"))
                    && !date.isBefore(from) && !date.isAfter(to)) {
                return leave;
            }
        }
        return null;
    }

    /** Present days (a half day counts one half) out of the days marked, as a percentage text. */
    String attendancePercentage(List<JsonObject> records) {
        if (records.isEmpty()) {
            return null;
        }
        double present = 0;
        for (JsonObject rec : records) {
            present += (Json.i(rec, "Forenoon_session") + Json.i(rec, "Afternoon_session")) / 2.0;
        }
        return PortalData.pct(100.0 * present / records.size());
    }

    private JsonObject attendanceList(Req r) {
        JsonObject st = student(r);
        LocalDate asked = PortalData.parseDate(r.str("attendanceDate"));
        String month = (asked == null ? PortalData.today() : asked).toString().substring(0, 7);
        List<JsonObject> all = attendance(st);
        JsonArray inMonth = new JsonArray();
        int present = 0;
        int absent = 0;
        int leave = 0;
        for (JsonObject rec : all) {
            String type = Json.s(rec, "Attendance_type");
            present += type.equals("Present") || type.equals("Half day") ? 1 : 0;
            absent += type.equals("Absent") ? 1 : 0;
            leave += type.equals("Leave") ? 1 : 0;
            if (Json.s(rec, "Attendance_date").startsWith(month)) {
                inMonth.add(rec);
            }
        }
        List<JsonObject> monthHolidays = new ArrayList<>();
        for (JsonObject h : holidays(st)) {
            if (Json.s(h, "From_date").startsWith(month)) {
                monthHolidays.add(h);
            }
        }
        String percentage = attendancePercentage(all);
        return Answer.ok(inMonth.size() == 0 ? "No attendance has been marked for this month" : "Attendance found",
                "presentCount", present, "absentCount", absent, "leaveCount", leave,
                "attendancePercentage", percentage == null ? "0.00" : percentage, "attendanceList", inMonth,
                "holidaysList", monthHolidays, "academicYear", PortalData.academicYearText());
    }
}
