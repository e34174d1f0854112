// Stand-in for the school portal's REST server (stubs/portal): what the school publishes and what
// parents send back, i.e. circulars, events and replies, polls and votes, the news feed with claps
// and comments, notifications, leave requests, gallery, live stream, online classes, chat
// contacts, messages and voice notes to the school, fees and payments, and the home dashboard.
package com.school.stjoseph.portal;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class SchoolApi extends Api {
    private final LessonApi lessons;

    SchoolApi(PortalData data, LessonApi lessons) {
        super(data);
        this.lessons = lessons;
    }

    @Override
    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("getCircularList", r -> circulars(r, false));
        routes.put("searchCircular", r -> circulars(r, true));
        routes.put("getEventList", r -> events(r, false));
        routes.put("searchEvent", r -> events(r, true));
        routes.put("pollForEvents", this::replyToEvent);
        routes.put("getPollsList", this::polls);
        routes.put("getPollsDetailsList", this::pollDetails);
        routes.put("updatePolls", this::vote);
        routes.put("getFeedList", r -> feeds(r, false));
        routes.put("searchFeed", r -> feeds(r, true));
        routes.put("updateFeedClaps", this::clap);
        routes.put("feedClapsList", this::clapList);
        routes.put("getFeedCommentList", this::comments);
        routes.put("composeFeedComment", this::comment);
        routes.put("getNotification", this::notifications);
        routes.put("sendNotification", this::sendNotification);
        routes.put("applyLeave", this::applyLeave);
        routes.put("studLeaveHistory", this::leaveHistory);
        routes.put("getGalleryList", this::gallery);
        routes.put("liveStreaming", this::liveStream);
        routes.put("getMeeting", this::meetings);
        routes.put("studentAttendStatus", this::joinMeeting);
        routes.put("getTeachersListforChat", this::chatTeachers);
        routes.put("getGroupsListforChat", this::chatGroups);
        routes.put("getContact", this::contacts);
        routes.put("addContact", this::addContact);
        routes.put("getVoiceNoteList", this::voiceNotes);
        routes.put("addVoiceNote", this::addVoiceNote);
        routes.put("getStudentFees", this::fees);
        routes.put("payStudentFees", this::pay);
        routes.put("downloadInvoice", this::invoice);
        routes.put("getDashboardDetails", this::dashboard);
    }

    // ---- circulars ----------------------------------------------------------------------------

    private JsonObject circulars(Req r, boolean search) {
        JsonObject st = student(r);
        String text = search ? r.str("searchString") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : Json.objs(data.root, "circulars")) {
            if (PortalData.forStudent(c, st) && Json.i(c, "publishOn") <= 0
                    && matches(text, Json.s(c, "title"), Json.s(c, "description"), Json.s(c, "circularNo"))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject c) -> Json.i(c, "publishOn")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : page(found, r)) {
            String date = PortalData.day(Json.i(c, "publishOn"));
            List<Integer> classIds = Json.ints(c, "classIds");
            items.add(Json.o("Id", Json.i(c, "id"), "Created_by", Json.i(c, "authorId"), "School_id", Json.i(c, "schoolId"),
                    "Publish_date", date, "Title", Json.s(c, "title"),
                    "Document", String.join(",", Json.strs(c, "attachments")), "Description", Json.s(c, "description"),
                    "Circular_no", Json.s(c, "circularNo"), "Status", "Active",
                    "Visibility", classIds.isEmpty() ? "all" : "class", "Send_to", "parents", "Author_type", "teachers",
                    "Classroom_id", classIds.isEmpty() ? "" : classIds.toString().replaceAll("[\\[\\] ]", ""),
                    "created_at", date + " 09:00:00", "updated_at", date + " 09:00:00",
                    "attachmentsList", Json.strs(c, "attachments"), "isUserPostedCircular", 0));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No circular matches your search" : "No circulars found");
        }
        return Answer.ok("Circulars found", "circularList", groupBy(items, "Publish_date"));
    }

    // ---- events -------------------------------------------------------------------------------

    private JsonObject eventItem(JsonObject e, PortalData.User user) {
        int id = Json.i(e, "id");
        int[] counts = new int[4];
        for (Map.Entry<String, Integer> reply : data.eventReplies.entrySet()) {
            if (reply.getKey().endsWith(":" + id)) {
                counts[reply.getValue()]++;
            }
        }
        Integer own = data.eventReplies.get(user.key() + ":" + id);
        List<JsonObject> classNames = new ArrayList<>();
        List<String> classNameList = new ArrayList<>();
        for (JsonObject c : data.classes.values()) {
            List<Integer> classIds = Json.ints(e, "classIds");
            if (Json.i(c, "schoolId") == Json.i(e, "schoolId") && (classIds.isEmpty() || classIds.contains(Json.i(c, "id")))) {
                for (JsonObject section : Json.objs(c, "sections")) {
                    classNames.add(Json.o("Id", Json.i(section, "id"), "ClassName", Json.s(c, "name"),
                            "Section", Json.s(section, "name"), "Alt_name", Json.s(c, "altName"), "Group_id", 0));
                    classNameList.add(Json.s(c, "name") + "-" + Json.s(section, "name"));
                }
            }
        }
        JsonObject author = data.teachers.get(Json.i(e, "authorId"));
        int parentsInSchool = 0;
        for (JsonObject p : data.parents.values()) {
            parentsInSchool += Json.i(p, "schoolId") == Json.i(e, "schoolId") ? 1 : 0;
        }
        return Json.o("Id", id, "eventID", id, "RSVP", Json.i(e, "rsvp"), "Author_id", Json.i(e, "authorId"),
                "Class_id", Json.ints(e, "classIds").toString().replaceAll("[\\[\\] ]", ""),
                "School_id", Json.i(e, "schoolId"), "Author_type", "teachers", "Title", Json.s(e, "title"),
                "Description", Json.s(e, "description"), "Status", "Active",
                "Visibility", Json.ints(e, "classIds").isEmpty() ? "all" : "class",
                "Event_date", PortalData.dateTime(Json.i(e, "dateOffset"), Json.s(e, "time")),
                "Venue", Json.s(e, "venue"), "eventPostedByUser", data.teacherName(Json.i(e, "authorId")),
                "Created_at", PortalData.dateTime(Json.i(e, "dateOffset") - 14, "10:00:00"),
                "Updated_at", PortalData.dateTime(Json.i(e, "dateOffset") - 14, "10:00:00"), "isUserPostedEvent", 0,
                "eventAttendeesStatus", own == null ? 0 : own, "eventAcceptedCount", String.valueOf(counts[1]),
                "eventMaybeCount", String.valueOf(counts[2]), "eventDeclinedCount", String.valueOf(counts[3]),
                "notResponded", String.valueOf(Math.max(0, parentsInSchool - counts[1] - counts[2] - counts[3])),
                "adminName", "Admin", "className", classNames, "classNameAlist", classNameList,
                "userDetails", author == null ? List.of() : List.of(Json.o("Id", Json.i(author, "id"),
                        "Fname", Json.s(author, "fname"), "Lname", Json.s(author, "lname"), "Emp_photo", Json.s(author, "photo"))));
    }

    /** eventListBool 1: from today on, soonest first; 2: past events, latest first; else all. */
    private JsonObject events(Req r, boolean search) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        int which = r.num("eventListBool");
        String text = search ? r.str("searchString") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : Json.objs(data.root, "events")) {
            int offset = Json.i(e, "dateOffset");
            if (PortalData.forStudent(e, st) && (which == 1 ? offset >= 0 : which != 2 || offset < 0)
                    && matches(text, Json.s(e, "title"), Json.s(e, "description"), Json.s(e, "venue"))) {
                found.add(e);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparingInt((JsonObject e) -> Json.i(e, "dateOffset"));
        found.sort(which == 2 ? byDate.reversed() : byDate);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : page(found, r)) {
            items.add(eventItem(e, user));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No event matches your search" : "No events found");
        }
        return Answer.ok("Events found", "eventsList", items);
    }

    private JsonObject replyToEvent(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        int reply = r.num("eventAttendeesStatus");
        for (JsonObject e : Json.objs(data.root, "events")) {
            if (Json.i(e, "id") == r.num("eventsID") && PortalData.forStudent(e, st)) {
                if (Json.i(e, "rsvp") != 1) {
                    throw Answer.noResult("This event does not take replies");
                }
                if (Json.i(e, "dateOffset") < 0) {
                    throw Answer.noResult("This event is over");
                }
                if (reply < 1 || reply > 3) {
                    throw Answer.noResult("Choose accept, maybe or decline");
                }
                data.eventReplies.put(user.key() + ":" + Json.i(e, "id"), reply);
                return Answer.ok(reply == 1 ? "You have accepted the invitation" : reply == 2
                        ? "You may attend the event" : "You have declined the invitation", "eventsList",
                        List.of(eventItem(e, user)));
            }
        }
        throw Answer.noResult("Event not found");
    }

    // ---- polls --------------------------------------------------------------------------------

    private int votes(JsonObject poll, JsonObject option) {
        int count = Json.i(option, "votes");
        for (Map.Entry<String, Integer> vote : data.pollVotes.entrySet()) {
            if (vote.getKey().endsWith(":" + Json.i(poll, "id")) && vote.getValue() == Json.i(option, "id")) {
                count++;
            }
        }
        return count;
    }

    private JsonObject pollItem(JsonObject category, JsonObject poll, PortalData.User user) {
        int total = 0;
        for (JsonObject option : Json.objs(poll, "options")) {
            total += votes(poll, option);
        }
        List<JsonObject> options = new ArrayList<>();
        for (JsonObject option : Json.objs(poll, "options")) {
            int n = votes(poll, option);
            options.add(Json.o("pollsOptionsID", Json.i(option, "id"), "Poll_id", Json.i(poll, "id"),
                    "Options", Json.s(option, "text"), "noOfVotes", n,
                    "optionsPercentage", PortalData.pct1(total == 0 ? 0 : 100.0 * n / total)));
        }
        Integer own = data.pollVotes.get(user.key() + ":" + Json.i(poll, "id"));
        return Json.o("pollsID", Json.i(poll, "id"), "Poll_category_id", Json.i(category, "id"),
                "School_id", Json.i(category, "schoolId"), "totalVotesCount", total, "Question", Json.s(poll, "question"),
                "Publish_date", PortalData.day(Json.i(category, "publishOn")), "pollsOptions", options,
                "isParentVoted", own == null ? List.of() : List.of(Json.o("PollOption_id", own, "Poll_id", Json.i(poll, "id"))));
    }

    private int categoryVotes(JsonObject category) {
        int total = 0;
        for (JsonObject poll : Json.objs(category, "polls")) {
            for (JsonObject option : Json.objs(poll, "options")) {
                total += votes(poll, option);
            }
        }
        return total;
    }

    /** Poll categories by publish date, newest first; a category's share of all votes is its percentage. */
    private List<List<JsonObject>> pollGroups(Req r, PortalData.User user, JsonObject st, boolean paged) {
        List<JsonObject> categories = new ArrayList<>();
        int allVotes = 0;
        for (JsonObject c : Json.objs(data.root, "pollCategories")) {
            if (Json.i(c, "schoolId") == Json.i(st, "schoolId") && Json.i(c, "publishOn") <= 0) {
                categories.add(c);
                allVotes += categoryVotes(c);
            }
        }
        categories.sort(Comparator.comparingInt((JsonObject c) -> Json.i(c, "publishOn")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : paged ? page(categories, r) : categories) {
            List<JsonObject> polls = new ArrayList<>();
            Json.objs(c, "polls").forEach(p -> polls.add(pollItem(c, p, user)));
            int votes = categoryVotes(c);
            String date = PortalData.day(Json.i(c, "publishOn"));
            items.add(Json.o("Poll_category_id", Json.i(c, "id"), "School_id", Json.i(c, "schoolId"),
                    "Publish_date", date, "categoryName", Json.s(c, "name"),
                    "categoryPercentage", PortalData.pct1(allVotes == 0 ? 0 : 100.0 * votes / allVotes),
                    "categoryNoOfVotes", votes, "created_at", date + " 10:00:00", "pollList", polls));
        }
        List<List<JsonObject>> groups = new ArrayList<>();
        for (JsonObject item : items) {
            if (groups.isEmpty() || !Json.s(groups.get(groups.size() - 1).get(0), "Publish_date").equals(Json.s(item, "Publish_date"))) {
                groups.add(new ArrayList<>());
            }
            groups.get(groups.size() - 1).add(item);
        }
        return groups;
    }

    private JsonObject polls(Req r) {
        PortalData.User user = user(r);
        List<List<JsonObject>> groups = pollGroups(r, user, student(r, user), true);
        if (groups.isEmpty()) {
            throw empty(r, "No polls found");
        }
        return Answer.ok("Polls found", "getPolls", groups);
    }

    private JsonObject pollDetails(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        for (JsonObject c : Json.objs(data.root, "pollCategories")) {
            if (Json.i(c, "id") == r.num("pollsCategoryID") && Json.i(c, "schoolId") == Json.i(st, "schoolId")) {
                List<JsonObject> polls = new ArrayList<>();
                Json.objs(c, "polls").forEach(p -> polls.add(pollItem(c, p, user)));
                return Answer.ok("Polls found", "getPollsDetails", polls, "categoryNoOfVotes", categoryVotes(c));
            }
        }
        throw Answer.noResult("Poll not found");
    }

    private JsonObject vote(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        for (JsonObject c : Json.objs(data.root, "pollCategories")) {
            for (JsonObject poll : Json.objs(c, "polls")) {
                if (Json.i(poll, "id") != r.num("pollsID") || Json.i(c, "schoolId") != Json.i(st, "schoolId")) {
                    continue;
                }
                for (JsonObject option : Json.objs(poll, "options")) {
                    if (Json.i(option, "id") == r.num("pollsOptionsID")) {
                        data.pollVotes.put(user.key() + ":" + Json.i(poll, "id"), Json.i(option, "id"));
                        JsonObject answer = Answer.ok("Thank you for voting", "getPolls", pollGroups(r, user, st, false));
                        answer.addProperty("statusText", "Thank you for voting");
                        return answer;
                    }
                }
                throw Answer.noResult("Choose one of the poll's options");
            }
        }
        throw Answer.noResult("Poll not found");
    }

    // ---- news feed ----------------------------------------------------------------------------

    private JsonObject feed(int feedId, JsonObject st) {
        for (JsonObject f : Json.objs(data.root, "feeds")) {
            if (Json.i(f, "id") == feedId && Json.i(f, "schoolId") == Json.i(st, "schoolId") && Json.i(f, "publishOn") <= 0) {
                return f;
            }
        }
        throw Answer.noResult("News not found");
    }

    private long claps(int feedId, int commentId) {
        return data.feedClaps.stream().filter(c -> Json.i(c, "feedId") == feedId && Json.i(c, "commentId") == commentId).count();
    }

    private boolean clapped(PortalData.User user, int feedId, int commentId) {
        return data.feedClaps.stream().anyMatch(c -> Json.i(c, "feedId") == feedId && Json.i(c, "commentId") == commentId
                && Json.s(c, "userType").equals(user.wireType()) && Json.i(c, "userId") == user.id());
    }

    private List<JsonObject> commentsOf(int feedId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : data.feedComments) {
            if (Json.i(c, "feedId") == feedId) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> Json.s(c, "createdAt")));
        return list;
    }

    private JsonObject feedItem(JsonObject f, PortalData.User user) {
        int id = Json.i(f, "id");
        JsonObject author = data.teachers.get(Json.i(f, "authorId"));
        List<JsonObject> comments = commentsOf(id);
        boolean commented = comments.stream().anyMatch(c -> Json.s(c, "userType").equals(user.wireType())
                && Json.i(c, "userId") == user.id());
        String published = PortalData.dateTime(Json.i(f, "publishOn"), Json.s(f, "time"));
        List<String> files = Json.strs(f, "attachments");
        return Json.o("Id", id, "Author_id", Json.i(f, "authorId"), "Author_type", Json.s(f, "authorType"),
                "Title", Json.s(f, "title"), "Description", Json.s(f, "description"),
                "Document_type", files.isEmpty() ? "" : files.get(0).substring(files.get(0).lastIndexOf('.') + 1),
                "Documents", String.join(",", files), "Gallery_id", "", "Add_gallery", 0,
                "School_id", Json.i(f, "schoolId"), "Section_id", "", "Publish_date", published, "Visibility", "all",
                "Status", "Active", "Is_report", 0, "Created_at", published, "Updated_at", published,
                "attachmentsList", files, "schoolLogo", Json.s(data.schools.get(Json.i(f, "schoolId")), "logo"),
                "isFeedPostedBy", 0, "feedLikeCount", claps(id, 0), "feedCommentCount", comments.size(),
                "feedShareCount", Json.i(f, "shares"), "isUserLiked", clapped(user, id, 0) ? 1 : 0,
                "isUserCommented", commented ? 1 : 0,
                "userDetails", author == null ? List.of() : List.of(Json.o("Id", Json.i(author, "id"),
                        "Fname", Json.s(author, "fname"), "Lname", Json.s(author, "lname"), "Emp_photo", Json.s(author, "photo"))));
    }

    private JsonObject feeds(Req r, boolean search) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        String text = search ? r.str("searchString") : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : Json.objs(data.root, "feeds")) {
            if (Json.i(f, "schoolId") == Json.i(st, "schoolId") && Json.i(f, "publishOn") <= 0
                    && matches(text, Json.s(f, "title"), Json.s(f, "description"))) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparing((JsonObject f) -> PortalData.dateTime(Json.i(f, "publishOn"), Json.s(f, "time"))).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : page(found, r)) {
            items.add(feedItem(f, user));
        }
        if (items.isEmpty()) {
            throw empty(r, search ? "No news matches your search" : "No news found");
        }
        return Answer.ok("News found", "feedResult", items);
    }

    /** clapStatus 1 claps, 0 takes the clap back; commentID 0 means the post itself. */
    private JsonObject clap(Req r) {
        PortalData.User user = user(r);
        JsonObject f = feed(r.num("feedID"), student(r, user));
        int feedId = Json.i(f, "id");
        int commentId = r.num("commentID");
        if (commentId != 0 && commentsOf(feedId).stream().noneMatch(c -> Json.i(c, "id") == commentId)) {
            throw Answer.noResult("Comment not found");
        }
        boolean on = r.num("clapStatus") == 1;
        data.feedClaps.removeIf(c -> Json.i(c, "feedId") == feedId && Json.i(c, "commentId") == commentId
                && Json.s(c, "userType").equals(user.wireType()) && Json.i(c, "userId") == user.id());
        if (on) {
            data.feedClaps.add(Json.o("id", data.newId(), "feedId", feedId, "commentId", commentId,
                    "userType", user.wireType(), "userId", user.id(), "createdAt", PortalData.now()));
        }
        return Answer.ok(on ? "Clapped" : "Clap removed", "clapStatus", on ? 1 : 0, "feedLikeCount", claps(feedId, 0),
                "commentsLikeCount", commentId == 0 ? 0 : claps(feedId, commentId),
                "isUserFeedLiked", clapped(user, feedId, 0) ? 1 : 0,
                "isUserCommentLiked", commentId != 0 && clapped(user, feedId, commentId) ? 1 : 0);
    }

    private JsonObject person(String userType, int userId) {
        JsonObject rec = "teachers".equals(userType) ? data.teachers.get(userId) : data.parents.get(userId);
        return Json.o("Fname", Json.s(rec, "fname"), "Lname", Json.s(rec, "lname"), "Emp_photo", Json.s(rec, "photo"));
    }

    private JsonObject clapList(Req r) {
        PortalData.User user = user(r);
        JsonObject f = feed(r.num("feedID"), student(r, user));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : data.feedClaps) {
            if (Json.i(c, "feedId") == Json.i(f, "id") && Json.i(c, "commentId") == 0) {
                JsonObject who = person(Json.s(c, "userType"), Json.i(c, "userId"));
                who.remove("Lname");
                list.add(Json.o("Id", Json.i(c, "id"), "Feed_id", Json.i(f, "id"), "CommentID", 0,
                        "Liked_by", Json.i(c, "userId"), "Like_user_type", Json.s(c, "userType"), "clapStatus", 1,
                        "Created_at", Json.s(c, "createdAt"), "Updated_at", Json.s(c, "createdAt"),
                        "School_id", Json.i(f, "schoolId"), "feedLikedByUserDetails", List.of(who)));
            }
        }
        if (list.isEmpty()) {
            throw Answer.noResult("No claps yet");
        }
        return Answer.ok("Claps found", "feedClapsList", list);
    }

    private JsonObject comments(Req r) {
        PortalData.User user = user(r);
        JsonObject f = feed(r.num("feedID"), student(r, user));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : page(commentsOf(Json.i(f, "id")), r)) {
            int id = Json.i(c, "id");
            boolean own = Json.s(c, "userType").equals(user.wireType()) && Json.i(c, "userId") == user.id();
            list.add(Json.o("Id", id, "Feed_id", Json.i(f, "id"), "Comment", Json.s(c, "comment"),
                    "Commented_by", Json.i(c, "userId"), "Comment_user_type", Json.s(c, "userType"), "Status", "Active",
                    "Created_at", Json.s(c, "createdAt"), "Updated_at", Json.s(c, "createdAt"),
                    "School_id", Json.i(f, "schoolId"), "Is_deleted", 0, "attachmentsList", List.of(),
                    "feedCommentedByUserDetails", List.of(person(Json.s(c, "userType"), Json.i(c, "userId"))),
                    "feedCommentClapsCount", claps(Json.i(f, "id"), id), "isUserCommented", own ? 1 : 0,
                    "isUserLikedComment", clapped(user, Json.i(f, "id"), id) ? 1 : 0));
        }
        if (list.isEmpty()) {
            throw empty(r, "No comments yet");
        }
        return Answer.ok("Comments found", "feedCommentsList", list);
    }

    private JsonObject comment(Req r) {
        PortalData.User user = user(r);
        JsonObject f = feed(r.num("feedID"), student(r, user));
        String text = r.str("commentDescription");
        if (text.isEmpty()) {
            throw Answer.noResult("Please enter a comment");
        }
        int id = data.newId();
        String now = PortalData.now();
        data.feedComments.add(Json.o("id", id, "feedId", Json.i(f, "id"), "userType", user.wireType(),
                "userId", user.id(), "comment", text, "createdAt", now));
        return Answer.ok("Comment posted", "feedCommentCount", commentsOf(Json.i(f, "id")).size(),
                "commentID", String.valueOf(id), "commentPostedTime", now);
    }

    // ---- notifications ------------------------------------------------------------------------

    private JsonObject notice(JsonObject st, String type, int typeId, String title, String text, String createdAt) {
        return Json.o("Id", type + "-" + typeId, "Type_id", typeId, "Type_document", "", "Title", title,
                "Description", text, "Exam_title", title, "Created_by", 0, "Status", 1, "Admin_status", 1,
                "created_at", createdAt, "updated_at", createdAt, "School_id", Json.i(st, "schoolId"),
                "Notification_message", text, "Imageurl", "", "Type", type, "Visibility", "class",
                "Classroom_id", Json.i(st, "classId"), "Classroom_name", data.className(Json.i(st, "classId")),
                "Section_id", String.valueOf(Json.i(st, "sectionId")), "Section_name", data.sectionName(Json.i(st, "sectionId")),
                "Subject_id", 0, "studentID", Json.i(st, "id"), "Receiver_type", "parents", "User_id", "", "User_type", "");
    }

    /** What was published for the student in the last 30 days up to now, and what the app sent, newest first. */
    private JsonObject notifications(Req r) {
        JsonObject st = student(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : Json.objs(data.root, "circulars")) {
            if (PortalData.forStudent(c, st) && recent(Json.i(c, "publishOn"))) {
                list.add(notice(st, "circulars", Json.i(c, "id"), Json.s(c, "title"), Json.s(c, "description"),
                        PortalData.dateTime(Json.i(c, "publishOn"), "09:00:00")));
            }
        }
        for (String kind : Arrays.asList("homework", "assignments")) {
            for (JsonObject h : Json.objs(data.root, kind)) {
                if (PortalData.forStudent(h, st) && recent(Json.i(h, "assignedOn"))) {
                    list.add(notice(st, kind, Json.i(h, "id"), data.subjectName(Json.i(h, "subjectId")) + ": " + Json.s(h, "title"),
                            Json.s(h, "description"), PortalData.dateTime(Json.i(h, "assignedOn"), "08:00:00")));
                }
            }
        }
        for (JsonObject e : Json.objs(data.root, "events")) {
            if (PortalData.forStudent(e, st) && recent(Json.i(e, "dateOffset") - 7)) {
                list.add(notice(st, "event", Json.i(e, "id"), Json.s(e, "title"), "On "
                        + PortalData.day(Json.i(e, "dateOffset")) + " at " + Json.s(e, "venue"),
                        PortalData.dateTime(Json.i(e, "dateOffset") - 7, "10:00:00")));
            }
        }
        for (JsonObject f : Json.objs(data.root, "feeds")) {
            if (Json.i(f, "schoolId") == Json.i(st, "schoolId") && recent(Json.i(f, "publishOn"))) {
                list.add(notice(st, "feeds", Json.i(f, "id"), Json.s(f, "title"), Json.s(f, "description"),
                        PortalData.dateTime(Json.i(f, "publishOn"), Json.s(f, "time"))));
            }
        }
        for (JsonObject g : Json.objs(data.root, "galleries")) {
            if (Json.i(g, "schoolId") == Json.i(st, "schoolId") && recent(Json.i(g, "publishOn"))) {
                list.add(notice(st, "galleries", Json.i(g, "id"), Json.s(g, "title"), Json.s(g, "description"),
                        PortalData.dateTime(Json.i(g, "publishOn"), "17:00:00")));
            }
        }
        for (JsonObject term : Json.objs(data.root, "examTerms")) {
            if (PortalData.schedule(term, Json.i(st, "classId"), Json.i(st, "sectionId")) != null
                    && recent(Json.i(term, "start") - 10)) {
                list.add(notice(st, "exam_schedules", Json.i(term, "id"), Json.s(term, "title"),
                        "The schedule for " + Json.s(term, "title") + " is published",
                        PortalData.dateTime(Json.i(term, "start") - 10, "11:00:00")));
            }
        }
        for (JsonObject sent : data.sentNotifications) {
            if (Json.i(sent, "studentId") == Json.i(st, "id")) {
                list.add(notice(st, Json.s(sent, "type"), Json.i(sent, "typeId"), Json.s(sent, "title"),
                        Json.s(sent, "text"), Json.s(sent, "createdAt")));
            }
        }
        // What is published later today is not out yet.
        list.removeIf(n -> Json.s(n, "created_at").compareTo(PortalData.now()) > 0);
        list.sort(Comparator.comparing((JsonObject n) -> Json.s(n, "created_at")).reversed());
        return Answer.ok(list.isEmpty() ? "No notifications" : "Notifications found", "notification", list);
    }

    private static boolean recent(int offset) {
        return offset <= 0 && offset >= -30;
    }

    /** Keeps a notification the app sends about something it made (a leave request). */
    private JsonObject sendNotification(Req r) {
        PortalData.User user = user(r);
        String type = r.str("type");
        int typeId = r.num("type_id", "typeId");
        if ("leave".equals(type)) {
            for (JsonObject leave : data.leaves) {
                if (Json.i(leave, "id") == typeId && Json.s(leave, "userKey").equals(user.key())) {
                    JsonObject st = data.students.get(Json.i(leave, "studentId"));
                    data.sentNotifications.add(Json.o("type", type, "typeId", typeId, "studentId", Json.i(st, "id"),
                            "userKey", user.key(), "title", "Leave request for " + PortalData.fullName(st),
                            "text", Json.s(leave, "reason") + ", " + Json.s(leave, "from") + " to " + Json.s(leave, "to"),
                            "createdAt", PortalData.now()));
                    return Answer.ok("Notification sent to the class teacher");
                }
            }
        }
        throw Answer.noResult("Nothing to notify");
    }

    // ---- leave --------------------------------------------------------------------------------

    private JsonObject applyLeave(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        LocalDate from = PortalData.parseDate(r.str("fromDate"));
        LocalDate to = PortalData.parseDate(r.str("toDate"));
        if (from == null || to == null) {
            throw Answer.noResult("Please select the start and end dates");
        }
        if (to.isBefore(from)) {
            throw Answer.noResult("The end date is before the start date");
        }
        if (r.str("reason").isEmpty()) {
            throw Answer.noResult("Please select a reason");
        }
        for (JsonObject leave : data.leaves) {
            if (Json.i(leave, "studentId") == Json.i(st, "id") && !"Declined".equals(Json.s(leave, "status"))
                    && !from.isAfter(PortalData.parseDate(Json.s(leave, "to")))
                    && !to.isBefore(PortalData.parseDate(Json.s(leave, "from")))) {
                throw Answer.noResult("A leave request for these dates already exists");
            }
        }
        int session = from.equals(to) ? r.num("isSessionType", "sessionType", "leaveSession") : 2;
        int id = data.newId();
        data.leaves.add(Json.o("id", id, "studentId", Json.i(st, "id"), "userKey", user.key(),
                "from", from.toString(), "to", to.toString(), "days", r.num("daysCount"), "session", session,
                "reason", r.str("reason"), "description", r.str("description"), "status", "In progress", "remark", "",
                "createdAt", PortalData.now()));
        return Answer.ok("Your leave request has been sent", "typeId", String.valueOf(id));
    }

    private JsonObject leaveHistory(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        List<JsonObject> inProgress = new ArrayList<>();
        List<JsonObject> approved = new ArrayList<>();
        List<JsonObject> declined = new ArrayList<>();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject leave : data.leaves) {
            if (Json.i(leave, "studentId") == Json.i(st, "id")) {
                own.add(leave);
            }
        }
        own.sort(Comparator.comparing((JsonObject l) -> Json.s(l, "from")).reversed());
        for (JsonObject leave : own) {
            LocalDate from = PortalData.parseDate(Json.s(leave, "from"));
            LocalDate to = PortalData.parseDate(Json.s(leave, "to"));
            int session = Json.i(leave, "session");
            String status = Json.s(leave, "status");
            JsonObject item = Json.o("Reason", Json.s(leave, "reason"),
                    "Leave_session", session == 1 ? "Forenoon" : session == 0 ? "Afternoon" : "Full day",
                    "From_date", from.toString(), "To_date", to.toString(), "Teachers_remark", Json.s(leave, "remark"),
                    "updated_at", Json.s(leave, "createdAt"), "created_at", Json.s(leave, "createdAt"),
                    "Leave_status", status, "Id", String.valueOf(Json.i(leave, "id")), "Status", "Active",
                    "Description", Json.s(leave, "description"), "Academic_year", PortalData.academicYear(),
                    "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"),
                    "Parents_id", Integer.parseInt(Json.s(leave, "userKey").split(":")[1]), "Student_id", Json.i(st, "id"),
                    "Days_count", leave.has("days") ? Json.i(leave, "days") : ChronoUnit.DAYS.between(from, to) + 1,
                    "Is_halfday", session == 2 ? 0 : 1,
                    "School_id", Json.i(st, "schoolId"));
            (status.equals("Approved") ? approved : status.equals("Declined") ? declined : inProgress).add(item);
        }
        JsonObject history = Json.o("Admission_no", Json.s(st, "admissionNo"), "iconName", "",
                "Fname", Json.s(st, "fname"), "Lname", Json.s(st, "lname"), "Section", data.sectionName(Json.i(st, "sectionId")),
                "Student_photo", Json.s(st, "photo"), "Class_image", Json.s(data.classes.get(Json.i(st, "classId")), "image"),
                "Admission_date", Json.s(st, "admissionDate"), "Dob", Json.s(st, "dob"),
                "ClassName", data.className(Json.i(st, "classId")), "Class_id", Json.i(st, "classId"),
                "Section_id", Json.i(st, "sectionId"), "Father_id", Json.i(st, "fatherId"),
                "Mother_id", Json.i(st, "motherId"), "Guardian_Id", Json.i(st, "guardianId"), "studID", Json.i(st, "id"),
                "School_id", Json.i(st, "schoolId"), "studRank", data.latestRank(st),
                "leaveDeclined", declined, "leaveApproved", approved, "leaveInProgress", inProgress);
        return Answer.ok(own.isEmpty() ? "No leave requests yet" : "Leave history found",
                "studLeaveHistory", List.of(history));
    }

    // ---- gallery and live stream --------------------------------------------------------------

    private static boolean isVideo(String file) {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mkv");
    }

    /** mediaType 1 photos, 2 videos; type 1 answers albums, type 2 albums grouped by date. */
    private JsonObject gallery(Req r) {
        JsonObject st = student(r);
        boolean videos = r.num("mediaType") == 2;
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject g : Json.objs(data.root, "galleries")) {
            if (Json.i(g, "schoolId") != Json.i(st, "schoolId") || Json.i(g, "publishOn") > 0) {
                continue;
            }
            List<JsonObject> media = new ArrayList<>();
            for (String file : Json.strs(g, "media")) {
                if (isVideo(file) == videos) {
                    media.add(Json.o("Gallery_id", Json.i(g, "id"),
                            "Media_type", file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT), "Media_path", file));
                }
            }
            if (!media.isEmpty()) {
                albums.add(Json.o("Publish_date", PortalData.day(Json.i(g, "publishOn")), "Description", Json.s(g, "description"),
                        "Id", Json.i(g, "id"), "Title", Json.s(g, "title"), "albumList", media));
            }
        }
        albums.sort(Comparator.comparing((JsonObject a) -> Json.s(a, "Publish_date")).reversed());
        List<JsonObject> items = page(albums, r);
        if (items.isEmpty()) {
            throw empty(r, videos ? "No videos found" : "No photos found");
        }
        return Answer.ok("Gallery found", "galleryListResult", r.num("type") == 2 ? groupBy(items, "Publish_date") : items);
    }

    private JsonObject liveStream(Req r) {
        JsonObject st = student(r);
        JsonObject school = data.schools.get(Json.i(st, "schoolId"));
        JsonObject live = school == null ? null : school.getAsJsonObject("liveStream");
        if (live == null) {
            throw Answer.noResult("No live stream now");
        }
        return Answer.ok("Live stream found", "liveStreamingData", Json.o("Id", Json.i(live, "id"),
                "Author_id", Json.i(live, "authorId"), "CreatedDate", PortalData.dateTime(0, "08:00:00"),
                "UpdatedDate", PortalData.dateTime(0, "08:00:00"), "linkID", Json.s(live, "linkID"), "Status", "Active",
                "LiveURL", Json.s(live, "liveUrl"), "TitleDescription", Json.s(live, "title"),
                "Academic_year", PortalData.academicYear(), "Author_type", "teachers", "School_id", Json.i(school, "id")));
    }

    // ---- online classes -----------------------------------------------------------------------

    private static LocalDateTime start(JsonObject m) {
        return PortalData.today().plusDays(Json.i(m, "dayOffset")).atTime(LocalTime.parse(Json.s(m, "time")));
    }

    private static String room(JsonObject m) {
        return "StJoseph-" + Json.i(m, "id") + "-" + Json.s(m, "topic").trim().replaceAll("\\s+", "-");
    }

    /** meetingCategory "completed": classes already over, latest first; else the coming ones, soonest first. */
    private JsonObject meetings(Req r) {
        JsonObject st = student(r);
        boolean completed = r.str("meetingCategory", "MeetingCategory", "category").equalsIgnoreCase("completed");
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : Json.objs(data.root, "meetings")) {
            boolean over = start(m).plusMinutes(Json.i(m, "minutes")).isBefore(now);
            if (PortalData.forStudent(m, st) && over == completed) {
                found.add(m);
            }
        }
        Comparator<JsonObject> byStart = Comparator.comparing(SchoolApi::start);
        found.sort(completed ? byStart.reversed() : byStart);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : page(found, r)) {
            String begins = start(m).format(PortalData.DATE_TIME);
            String ends = start(m).plusMinutes(Json.i(m, "minutes")).format(PortalData.DATE_TIME);
            JsonObject group = null;
            for (JsonObject g : Json.objs(data.root, "chatGroups")) {
                group = Json.i(g, "id") == Json.i(m, "groupId") ? g : group;
            }
            items.add(Json.o("sectionName", data.sectionName(Json.i(m, "sectionId")), "Academicyears", PortalData.academicYear(),
                    "className", data.className(Json.i(m, "classId")), "GroupID", Json.i(m, "groupId"),
                    "MeetingType", Json.s(m, "meetingType"), "SubjectID", Json.i(m, "subjectId"),
                    "SctionID", Json.i(m, "sectionId"), "StudentID", String.valueOf(Json.i(st, "id")),
                    "Teacher", Json.i(m, "teacherId"), "SchoolID", Json.i(st, "schoolId"), "Status", completed ? "Completed" : "Scheduled",
                    "Zoom_duration", Json.i(m, "minutes"), "Zoom_Minutes", String.valueOf(Json.i(m, "minutes") % 60),
                    "Zoom_Hour", String.valueOf(Json.i(m, "minutes") / 60), "Zoom_join_url", room(m),
                    "Zoom_end_time", ends, "Zoom_start_url", room(m), "Zoom_start_time", begins, "Topic", Json.s(m, "topic"),
                    "created_at", begins, "updated_at", begins, "Id", Json.i(m, "id"), "ClassID", Json.i(m, "classId"),
                    "meetingTime", begins, "subjectName", data.subjectName(Json.i(m, "subjectId")),
                    "groupName", Json.s(group, "name"), "altName", data.altName(Json.i(m, "classId"))));
        }
        if (items.isEmpty()) {
            throw empty(r, completed ? "No completed classes" : "No upcoming classes");
        }
        return Answer.ok("Meetings found", "getMeetingList", items);
    }

    private JsonObject joinMeeting(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        for (JsonObject m : Json.objs(data.root, "meetings")) {
            if (Json.i(m, "id") == r.num("meetingID") && PortalData.forStudent(m, st)) {
                if (start(m).plusMinutes(Json.i(m, "minutes")).isBefore(LocalDateTime.now())) {
                    throw Answer.noResult("This class is over");
                }
                data.meetingJoins.add(Json.o("meetingId", Json.i(m, "id"), "studentId", Json.i(st, "id"),
                        "userKey", user.key(), "joinedAt", PortalData.now()));
                return Answer.ok("Attendance marked", "getMeetingList", room(m));
            }
        }
        throw Answer.noResult("Class not found");
    }

    // ---- chat contacts ------------------------------------------------------------------------

    private JsonObject staff(JsonObject teacher) {
        PortalData.User user = new PortalData.User(PortalData.EMPLOYEE, teacher);
        return Json.o("Id", Json.i(teacher, "id"), "Fname", Json.s(teacher, "fname"), "Lname", Json.s(teacher, "lname"),
                "Emp_photo", Json.s(teacher, "photo"), "Fcm_key", data.fcmKey(user),
                "teacherEncryptedID", Json.s(teacher, "encryptedId"));
    }

    private List<JsonObject> parentList(int parentId) {
        JsonObject parent = data.parents.get(parentId);
        if (parent == null) {
            return List.of();
        }
        JsonObject details = data.parentDetails(parentId);
        return List.of(Json.o("UserId", Json.s(parent, "encryptedId"), "Fname", Json.s(details, "Fname"),
                "Mobile", Json.s(details, "Mobile"), "Fcm_key", Json.s(details, "Fcm_key"),
                "Device_name", Json.s(details, "Device_name"), "Profile_img", Json.s(details, "Photo"),
                "Type", Json.s(details, "Type")));
    }

    private JsonObject chatTeachers(Req r) {
        JsonObject st = student(r);
        List<Integer> teacherIds = new ArrayList<>();
        int classTeacher = data.classTeacherId(Json.i(st, "sectionId"));
        if (classTeacher != 0) {
            teacherIds.add(classTeacher);
        }
        for (JsonObject cs : Json.objs(data.root, "classSubjects")) {
            if (PortalData.forStudent(cs, st) && !teacherIds.contains(Json.i(cs, "teacherId"))) {
                teacherIds.add(Json.i(cs, "teacherId"));
            }
        }
        List<JsonObject> teachers = new ArrayList<>();
        for (int id : teacherIds) {
            JsonObject t = data.teachers.get(id);
            List<String> subjects = new ArrayList<>();
            for (JsonObject cs : Json.objs(data.root, "classSubjects")) {
                if (PortalData.forStudent(cs, st) && Json.i(cs, "teacherId") == id) {
                    subjects.add(data.subjectName(Json.i(cs, "subjectId")));
                }
            }
            teachers.add(Json.o("Teacher_id", String.valueOf(id), "Teacher_id_Encrypt", Json.s(t, "encryptedId"),
                    "FName", Json.s(t, "fname"), "LName", Json.s(t, "lname"), "Emp_photo", Json.s(t, "photo"),
                    "section_name", data.sectionName(Json.i(st, "sectionId")), "subject_name", String.join(", ", subjects),
                    "Teacher_role", Json.s(t, "role"), "Class_teacher", id == classTeacher ? "1" : "0",
                    "alt_name", data.altName(Json.i(st, "classId")),
                    "fcm_key", data.fcmKey(new PortalData.User(PortalData.EMPLOYEE, t))));
        }
        if (teachers.isEmpty()) {
            throw Answer.noResult("No teachers found");
        }
        return Answer.ok("Teachers found", "Teachers_list", teachers, "Parents_list", List.of(Json.o(
                "Stud_id", Json.i(st, "id"), "Father_id", Json.i(st, "fatherId"), "Mother_id", Json.i(st, "motherId"),
                "Guardian_id", Json.i(st, "guardianId"), "FName", Json.s(st, "fname"), "LName", Json.s(st, "lname"),
                "Student_img", Json.s(st, "photo"), "Father_id_Encrypt", data.encryptedParentId(Json.i(st, "fatherId")),
                "Mother_id_Encrypt", data.encryptedParentId(Json.i(st, "motherId")),
                "Guardian_id_Encrypt", data.encryptedParentId(Json.i(st, "guardianId")),
                "Father_details", parentList(Json.i(st, "fatherId")), "Mother_details", parentList(Json.i(st, "motherId")),
                "Guardian_details", parentList(Json.i(st, "guardianId")))));
    }

    private JsonObject chatGroups(Req r) {
        JsonObject st = student(r);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : Json.objs(data.root, "chatGroups")) {
            if (!PortalData.forStudent(g, st)) {
                continue;
            }
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject other : data.students.values()) {
                if (PortalData.forStudent(g, other)) {
                    members.add(Json.o("studID", Json.i(other, "id"), "Fname", Json.s(other, "fname"),
                            "Lname", Json.s(other, "lname"), "Student_photo", Json.s(other, "photo"),
                            "Guardian_Id", Json.i(other, "guardianId"), "Father_id", Json.i(other, "fatherId"),
                            "Mother_id", Json.i(other, "motherId"),
                            "guardianEncryptedID", data.encryptedParentId(Json.i(other, "guardianId")),
                            "fatherEncryptedID", data.encryptedParentId(Json.i(other, "fatherId")),
                            "motherEncryptedID", data.encryptedParentId(Json.i(other, "motherId")),
                            "guardianDetails", data.parentDetails(Json.i(other, "guardianId")),
                            "fatherDetails", data.parentDetails(Json.i(other, "fatherId")),
                            "motherDetails", data.parentDetails(Json.i(other, "motherId"))));
                }
            }
            List<JsonObject> staff = new ArrayList<>();
            List<String> teacherIds = new ArrayList<>();
            for (int id : Json.ints(g, "teacherIds")) {
                staff.add(staff(data.teachers.get(id)));
                teacherIds.add(String.valueOf(id));
            }
            groups.add(Json.o("Student_id", String.valueOf(Json.i(st, "id")), "Teacher_id", String.join(",", teacherIds),
                    "Group_name", Json.s(g, "name"), "Description", Json.s(g, "description"),
                    "encryptedGroupID", Json.s(g, "encryptedId"), "groupID", String.valueOf(Json.i(g, "id")),
                    "Groupicon", Json.s(g, "icon"), "studentDetails", members, "staffDetails", staff));
        }
        if (groups.isEmpty()) {
            throw Answer.noResult("No groups found");
        }
        return Answer.ok("Groups found", "chatGroupList", groups);
    }

    // ---- messages and voice notes to the school -----------------------------------------------

    private List<JsonObject> own(List<JsonObject> all, PortalData.User user, JsonObject st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : all) {
            if (Json.i(item, "parentId") == user.id() && Json.i(item, "studentId") == Json.i(st, "id")) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> Json.s(c, "createdAt")));
        return list;
    }

    private JsonObject contacts(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : page(own(data.contacts, user, st), r)) {
            list.add(Json.o("Id", Json.i(c, "id"), "Parent_id", user.id(), "School_id", Json.i(st, "schoolId"),
                    "Content", Json.s(c, "content"), "created_at", Json.s(c, "createdAt"), "updated_at", Json.s(c, "createdAt")));
        }
        if (list.isEmpty()) {
            throw empty(r, "No messages yet");
        }
        return Answer.ok("Messages found", "contactList", list);
    }

    private JsonObject addContact(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        String content = r.str("content");
        if (content.isEmpty()) {
            throw Answer.noResult("Please type a message");
        }
        int id = data.newId();
        data.contacts.add(Json.o("id", id, "parentId", user.id(), "studentId", Json.i(st, "id"),
                "schoolId", Json.i(st, "schoolId"), "content", content, "createdAt", PortalData.now()));
        return Answer.ok("Your message has been sent to the school", "typeId", String.valueOf(id));
    }

    private JsonObject voiceNotes(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : page(own(data.voiceNotes, user, st), r)) {
            list.add(Json.o("Id", Json.i(v, "id"), "Student_id", Json.i(st, "id"), "Parent_id", user.id(),
                    "Voice_note_attachement", Json.s(v, "file"), "School_id", Json.i(st, "schoolId"), "Status", "Active",
                    "created_at", Json.s(v, "createdAt"), "updated_at", Json.s(v, "createdAt")));
        }
        if (list.isEmpty()) {
            throw empty(r, "No voice notes yet");
        }
        return Answer.ok("Voice notes found", "voiceNoteList", list);
    }

    private JsonObject addVoiceNote(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        String file = r.str("voiceNoteAttachment");
        if (file.isEmpty()) {
            throw Answer.noResult("The voice note has no file");
        }
        data.voiceNotes.add(Json.o("id", data.newId(), "parentId", user.id(), "studentId", Json.i(st, "id"),
                "schoolId", Json.i(st, "schoolId"), "file", file, "createdAt", PortalData.now()));
        return Answer.ok("Your voice note has been sent to the school");
    }

    // ---- fees ---------------------------------------------------------------------------------

    private JsonObject feeRecord(JsonObject st, int termId) {
        for (JsonObject f : Json.objs(data.root, "fees")) {
            if (Json.i(f, "studentId") == Json.i(st, "id") && Json.i(f, "termId") == termId) {
                return f;
            }
        }
        return null;
    }

    /** When and how a fee item was paid: from data.json or from payStudentFees; null if unpaid. */
    private JsonObject paid(JsonObject item) {
        JsonObject state = data.feePaid.get(Json.i(item, "id"));
        if (state != null) {
            return state;
        }
        return item.has("paidOn") ? Json.o("paidAt", PortalData.dateTime(Json.i(item, "paidOn"), "11:30:00"),
                "transactionId", Json.s(item, "transactionId")) : null;
    }

    private String termName(int termId) {
        for (JsonObject t : Json.objs(data.root, "terms")) {
            if (Json.i(t, "id") == termId) {
                return Json.s(t, "name");
            }
        }
        return "";
    }

    private JsonObject feesList(JsonObject st, JsonObject record, boolean paidOnly) {
        int termId = Json.i(record, "termId");
        List<JsonObject> details = new ArrayList<>();
        int total = 0;
        int discount = 0;
        String lastPaid = "";
        String lastTransaction = "";
        boolean allPaid = true;
        for (JsonObject item : Json.objs(record, "items")) {
            JsonObject paid = paid(item);
            allPaid &= paid != null;
            if (paidOnly && paid == null) {
                continue;
            }
            total += Json.i(item, "amount");
            discount += Json.i(item, "discount");
            if (paid != null && Json.s(paid, "paidAt").compareTo(lastPaid) > 0) {
                lastPaid = Json.s(paid, "paidAt");
                lastTransaction = Json.s(paid, "transactionId");
            }
            details.add(Json.o("Transaction_unique_id", paid == null ? "" : Json.s(paid, "transactionId"),
                    "Payment_transaction_id", paid == null ? "" : Json.s(paid, "transactionId"),
                    "Paid_status", paid == null ? "Pending" : "Completed", "Paid_date", paid == null ? "" : Json.s(paid, "paidAt"),
                    "Class_id", Json.i(st, "classId"), "Section_id", Json.i(st, "sectionId"),
                    "feesPaidID", paid == null ? 0 : Json.i(item, "id"), "Term_id", termId,
                    "Fees_type_id", Json.i(item, "typeId"), "Total_amount", Json.i(item, "amount"),
                    "Discount_amount", Json.i(item, "discount"), "Fees_status_id", Json.i(item, "id"),
                    "Student_id", Json.i(st, "id"), "discountAmount", Json.i(item, "discount"),
                    "feesTypeName", Json.s(item, "type"), "invoiceDownloadLink", paid == null ? null
                            : data.baseUrl + "receipts/" + Json.i(st, "id") + "-" + termId + ".pdf"));
        }
        return Json.o("feesDetails", details, "term_name", termName(termId), "Paid_status", allPaid ? "Completed" : "Pending",
                "Total_amount", total, "DiscountedAmount", total - discount, "DueDate", PortalData.day(Json.i(record, "dueOn")),
                "Term_id", termId, "PaidDate", allPaid ? lastPaid : "", "Paid_date", allPaid ? lastPaid : "",
                "Payment_transaction_id", allPaid ? lastTransaction : "");
    }

    private JsonObject fees(Req r) {
        JsonObject st = student(r);
        JsonObject record = feeRecord(st, r.num("termID"));
        if (record == null) {
            throw Answer.noResult("No fees for this term");
        }
        return Answer.ok("Fees found", "feesList", List.of(feesList(st, record, false)));
    }

    /**
     * Records a payment for the fee items named in feesStatusID (comma separated; all the term's
     * unpaid items when empty). A transactionStatus that says it failed pays nothing.
     */
    private JsonObject pay(Req r) {
        PortalData.User user = user(r);
        JsonObject st = student(r, user);
        JsonObject record = feeRecord(st, r.num("termID"));
        if (record == null) {
            throw Answer.noResult("No fees for this term");
        }
        String transaction = r.str("transactionID");
        if (transaction.isEmpty()) {
            throw Answer.noResult("The payment has no transaction id");
        }
        List<String> wanted = r.str("feesStatusID").isEmpty() ? List.of()
                : Arrays.asList(r.str("feesStatusID").split("\\s*,\\s*"));
        List<JsonObject> items = new ArrayList<>();
        int due = 0;
        for (JsonObject item : Json.objs(record, "items")) {
            if (paid(item) == null && (wanted.isEmpty() || wanted.contains(String.valueOf(Json.i(item, "id"))))) {
                items.add(item);
                due += Json.i(item, "amount") - Json.i(item, "discount");
            }
        }
        if (items.isEmpty()) {
            throw Answer.noResult("These fees are already paid");
        }
        double amount = r.has("paidAmount") ? Double.parseDouble(r.str("paidAmount")) : due;
        boolean failed = r.str("transactionStatus").toLowerCase(Locale.ROOT).contains("fail");
        String id = "pay_" + data.newId();
        String now = PortalData.now();
        List<Integer> itemIds = new ArrayList<>();
        items.forEach(i -> itemIds.add(Json.i(i, "id")));
        data.payments.add(Json.o("id", id, "entity", "payment", "transactionId", transaction, "amount", amount,
                "currency", "INR", "status", failed ? "failed" : amount + 0.001 < due ? "partial" : "captured",
                "method", r.str("paymentType"), "created_at", now, "notes", Json.o("studID", Json.i(st, "id"),
                        "termID", Json.i(record, "termId"), "feesStatusID", itemIds)));
        if (failed) {
            throw Answer.noResult("The payment failed; no fees were marked paid");
        }
        if (amount + 0.001 < due) {
            throw Answer.noResult("The amount paid does not cover the selected fees");
        }
        for (JsonObject item : items) {
            data.feePaid.put(Json.i(item, "id"), Json.o("paidAt", now, "transactionId", transaction,
                    "paymentType", r.str("paymentType"), "paymentId", id));
        }
        return Answer.ok("Payment received, thank you", "typeId", id);
    }

    private JsonObject invoice(Req r) {
        JsonObject st = student(r);
        JsonObject record = feeRecord(st, r.num("termID"));
        JsonObject list = record == null ? null : feesList(st, record, true);
        if (list == null || list.getAsJsonArray("feesDetails").size() == 0) {
            throw Answer.noResult("No paid fees for this term");
        }
        return Answer.ok("Invoice found", "feesList", List.of(list));
    }

    /** The payment payStudentFees recorded, by its id or its transaction id (GET payments/{id}). */
    JsonObject payment(String id) {
        for (JsonObject p : data.payments) {
            if (Json.s(p, "id").equals(id) || Json.s(p, "transactionId").equals(id)) {
                return p;
            }
        }
        return Answer.envelope(Answer.NO_RESULT, "Payment not found");
    }

    /** A one-page PDF receipt of the paid fees of a term (the invoiceDownloadLink). */
    byte[] receipt(String name) {
        String[] parts = name.replace(".pdf", "").split("-");
        if (parts.length != 2 || !parts[0].matches("[0-9]+") || !parts[1].matches("[0-9]+")) {
            return null;
        }
        JsonObject st = data.students.get(Integer.parseInt(parts[0]));
        JsonObject record = st == null ? null : feeRecord(st, Integer.parseInt(parts[1]));
        if (record == null) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        lines.add(Json.s(data.schools.get(Json.i(st, "schoolId")), "name"));
        lines.add("Fee receipt: " + PortalData.fullName(st) + ", Class " + data.className(Json.i(st, "classId")) + "-"
                + data.sectionName(Json.i(st, "sectionId")) + ", " + termName(Json.i(record, "termId")));
        int total = 0;
        for (JsonObject item : Json.objs(record, "items")) {
            JsonObject paid = paid(item);
            if (paid != null) {
                int amount = Json.i(item, "amount") - Json.i(item, "discount");
                total += amount;
                lines.add(Json.s(item, "type") + ": Rs. " + amount + " paid " + Json.s(paid, "paidAt")
                        + " (" + Json.s(paid, "transactionId") + ")");
            }
        }
        if (total == 0) {
            return null;
        }
        lines.add("Total paid: Rs. " + total);
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- home dashboard -----------------------------------------------------------------------

    private JsonObject dashboard(Req r) {
        JsonObject st = student(r);
        List<JsonObject> homework = new ArrayList<>();
        for (JsonObject h : Json.objs(data.root, "homework")) {
            if (PortalData.forStudent(h, st) && Json.i(h, "assignedOn") == 0) {
                homework.add(lessons.homeworkItem(h, 0));
            }
        }
        List<JsonObject> feesDue = new ArrayList<>();
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject f : Json.objs(data.root, "fees")) {
            if (Json.i(f, "studentId") == Json.i(st, "id")) {
                records.add(f);
            }
        }
        records.sort(Comparator.comparingInt((JsonObject f) -> Json.i(f, "dueOn")));
        for (JsonObject f : records) {
            for (JsonObject item : Json.objs(f, "items")) {
                if (paid(item) == null) {
                    feesDue.add(Json.o("feestype", Json.s(item, "type"), "term_name", termName(Json.i(f, "termId")),
                            "DueDate", PortalData.day(Json.i(f, "dueOn"))));
                    break;
                }
            }
        }
        return Answer.ok("Dashboard found", "dashboardData", Json.o(
                "attendancePercentage", lessons.attendancePercentage(lessons.attendance(st)),
                "dashboardHomework", homework, "feesDue", feesDue));
    }
}
