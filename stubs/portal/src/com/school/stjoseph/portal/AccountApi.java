// Stand-in for the school portal's REST server (stubs/portal): the login steps (user check, OTP,
// login with a token, security PIN), app settings, the parent's children, the student profile and
// the school details.
package com.school.stjoseph.portal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class AccountApi extends Api {
    AccountApi(PortalData data) {
        super(data);
    }

    @Override
    void register(Map<String, Function<Req, JsonObject>> routes) {
        routes.put("checkuserExists", this::checkUserExists);
        routes.put("sendOTP", this::sendOtp);
        routes.put("login", this::login);
        routes.put("updateSecurityPin", this::updateSecurityPin);
        routes.put("checkSecurityPin", this::checkSecurityPin);
        routes.put("emptySecurityPin", this::emptySecurityPin);
        routes.put("updateAppSettings", this::updateAppSettings);
        routes.put("getParentsStudList", this::parentsStudList);
        routes.put("getStudProfileDetails", this::studProfileDetails);
        routes.put("getSchoolDetails", this::schoolDetails);
    }

    /** The phone's role for a PIN or settings call: userType, else checkUserType, else any. */
    private PortalData.User account(Req r) {
        PortalData.User user = data.role(r.str("phoneNumber"), r.num("userType"));
        if (user == null) {
            user = data.role(r.str("phoneNumber"), r.num("checkUserType"));
        }
        if (user == null) {
            throw Answer.error("This mobile number is not registered with the school");
        }
        return user;
    }

    private JsonObject checkUserExists(Req r) {
        String phone = r.str("phoneNumber");
        List<PortalData.User> roles = data.rolesByPhone(phone, r.num("headerType"));
        if (roles.isEmpty()) {
            return Json.put(Answer.envelope(Answer.NO_RESULT, "This mobile number is not registered with the school"),
                    "userExist", 0);
        }
        JsonObject answer = Answer.ok("User exists", "phoneNumber", PortalData.digits(phone), "userExist", 1,
                "securityPin", data.pins.get(roles.get(0).key()));
        List<JsonObject> appSettings = new ArrayList<>();
        for (PortalData.User user : roles) {
            int[] s = data.settings.get(user.key());
            appSettings.add(Json.o("MessageStatus", s[1], "NotificationStatus", s[0], "SecurityPinStatus", s[2],
                    "UserType", user.type));
            Json.put(answer, user.type == PortalData.EMPLOYEE ? "tokenTeacher" : "tokenParent",
                    data.issueToken(user.key()));
        }
        return Json.put(answer, "appSettings", appSettings);
    }

    private JsonObject sendOtp(Req r) {
        PortalData.User user = data.role(r.str("phoneNumber"), r.num("userType"));
        if (user == null) {
            throw Answer.noResult("This mobile number is not registered with the school");
        }
        int otp = data.newOtp();
        String phone = PortalData.digits(r.str("phoneNumber"));
        data.otps.put(phone, otp);
        System.out.println("[portal] OTP for " + phone + ": " + otp);
        return Answer.ok("OTP sent to your mobile number ending " + phone.substring(Math.max(0, phone.length() - 4)),
                "OTPNumber", otp);
    }

    private JsonObject login(Req r) {
        PortalData.User user = data.role(r.str("LogParam_PhoneNo"), r.num("LogParam_UserType"));
        if (user == null) {
            throw Answer.error("Invalid login details");
        }
        data.devices.put(user.key(), Json.o("fcmKey", r.str("LogParam_FcmKey"),
                "deviceId", r.str("LogParam_DeviceId"), "deviceName", r.str("LogParam_DeviceName"),
                "deviceIMEI", r.str("LogParam_DeviceIMEI"), "deviceOS", r.str("LogParam_DeviceOS"),
                "appVersion", r.str("LogParam_AppVersion"), "lastLogin", PortalData.now()));
        JsonObject rec = user.rec;
        int[] s = data.settings.get(user.key());
        String pin = data.pins.get(user.key());
        String token = data.issueToken(user.key());
        JsonObject school = data.schools.get(Json.i(rec, "schoolId"));
        JsonObject answer = Answer.ok("Login successful", "encyptedUserID", Json.s(rec, "encryptedId"),
                "token", token, "securedToken", token,
                "hasChildren", data.childrenOf(user).isEmpty() ? 0 : 1, "schoolLogo", Json.s(school, "logo"),
                "appSettings", Json.arr(Json.o("MessageStatus", s[1], "NotificationStatus", s[0],
                        "SecurityPinStatus", s[2])));
        if (user.type == PortalData.PARENT) {
            return Json.put(answer, "data", Json.arr(Json.o("Id", user.id(), "School_id", Json.i(rec, "schoolId"),
                    "Fname", Json.s(rec, "fname"), "Lname", Json.s(rec, "lname"), "Mobile", Json.s(rec, "phone"),
                    "Email", Json.s(rec, "email"), "Type", Json.s(rec, "type"), "Photo", Json.s(rec, "photo"),
                    "relation", Json.s(rec, "relation"), "Occupation", Json.s(rec, "occupation"),
                    "Education", Json.s(rec, "education"), "Phone", Json.s(rec, "phone"), "SecurityPin", pin)));
        }
        List<String> handled = new ArrayList<>();
        for (JsonObject cs : Json.objs(data.root, "classSubjects")) {
            String name = data.className(Json.i(cs, "classId")) + "-" + data.sectionName(Json.i(cs, "sectionId"));
            if (Json.i(cs, "teacherId") == user.id() && !handled.contains(name)) {
                handled.add(name);
            }
        }
        JsonObject level = rec.getAsJsonObject("level");
        Json.put(answer, "totalLevelPoints", Json.i(rec, "levelPoints"));
        Json.put(answer, "teacherLevel", Json.o("Name", Json.s(level, "name"),
                "Description", Json.s(level, "description"), "Badge_image", Json.s(level, "badgeImage")));
        return Json.put(answer, "data", Json.arr(Json.o("Id", user.id(), "Fname", Json.s(rec, "fname"),
                "Lname", Json.s(rec, "lname"), "Salutation", Json.s(rec, "salutation"),
                "Gender", Json.s(rec, "gender"), "Email", Json.s(rec, "email"), "Dob", Json.s(rec, "dob"),
                "Phone", Json.s(rec, "phone"), "School_id", Json.i(rec, "schoolId"), "Status", "Active",
                "SecurityPin", pin, "Joining_date", Json.s(rec, "joiningDate"), "Type", Json.s(rec, "role"),
                "Photo", Json.s(rec, "photo"), "Class_handled", String.join(",", handled),
                "Emp_id", Json.s(rec, "empId"), "Emp_photo", Json.s(rec, "photo"))));
    }

    private JsonObject updateSecurityPin(Req r) {
        PortalData.User user = account(r);
        String pin = r.str("securityPin");
        if (!pin.matches("[0-9]{4,6}")) {
            throw Answer.noResult("The security PIN must have 4 to 6 digits");
        }
        data.pins.put(user.key(), pin);
        // A new PIN turns the PIN lock on: the next logins answer SecurityPinStatus 1.
        data.settings.get(user.key())[2] = 1;
        return Answer.ok("Security PIN created", "Security_pin", pin);
    }

    private JsonObject checkSecurityPin(Req r) {
        PortalData.User user = account(r);
        String pin = data.pins.get(user.key());
        if (pin == null || pin.isEmpty()) {
            throw Answer.noResult("No security PIN is set; use Forgot PIN to set one");
        }
        if (!pin.equals(r.str("securityPin"))) {
            throw Answer.noResult("Incorrect security PIN");
        }
        return Answer.ok("Security PIN verified");
    }

    private JsonObject emptySecurityPin(Req r) {
        PortalData.User user = account(r);
        data.pins.put(user.key(), "");
        return Answer.ok("Your security PIN has been cleared. Please log in again to set a new PIN.");
    }

    private JsonObject updateAppSettings(Req r) {
        PortalData.User user = account(r);
        int[] s = data.settings.get(user.key());
        s[0] = r.has("notificationStatus") ? r.num("notificationStatus") : s[0];
        s[1] = r.has("messageStatus") ? r.num("messageStatus") : s[1];
        s[2] = r.has("securityPinStatus") ? r.num("securityPinStatus") : s[2];
        return Answer.ok("Settings updated", "appSettings", Json.arr(Json.o("NotificationStatus", s[0],
                "MessageStatus", s[1], "SecurityPinStatus", s[2])));
    }

    JsonObject card(JsonObject st) {
        int sectionId = Json.i(st, "sectionId");
        return Json.o("studRank", data.latestRank(st), "Class_id", Json.i(st, "classId"), "Section_id", sectionId,
                "Father_id", Json.i(st, "fatherId"), "Mother_id", Json.i(st, "motherId"),
                "Guardian_Id", Json.i(st, "guardianId"), "Fname", Json.s(st, "fname"), "Lname", Json.s(st, "lname"),
                "studID", Json.i(st, "id"), "School_id", Json.i(st, "schoolId"),
                "ClassName", data.className(Json.i(st, "classId")), "Section", data.sectionName(sectionId),
                "Student_photo", Json.s(st, "photo"), "Dob", Json.s(st, "dob"),
                "Admission_date", Json.s(st, "admissionDate"), "Admission_no", Json.s(st, "admissionNo"),
                "classTeacherName", data.teacherName(data.classTeacherId(sectionId)));
    }

    private JsonObject parentsStudList(Req r) {
        PortalData.User user = user(r);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject student : data.childrenOf(user)) {
            cards.add(card(student));
        }
        return Answer.ok(cards.isEmpty() ? "No students are linked to this account" : "Students found",
                "parentsStudList", cards);
    }

    private JsonObject studProfileDetails(Req r) {
        JsonObject st = student(r);
        int sectionId = Json.i(st, "sectionId");
        int age = java.time.Period.between(PortalData.parseDate(Json.s(st, "dob")), PortalData.today()).getYears();
        return Answer.ok("Profile found", "studProfileDetails", Json.arr(Json.o(
                "fatherName", PortalData.fullName(data.parents.get(Json.i(st, "fatherId"))),
                "motherName", PortalData.fullName(data.parents.get(Json.i(st, "motherId"))),
                "className", data.className(Json.i(st, "classId")), "sectionName", data.sectionName(sectionId),
                "classTeacher", data.teacherName(data.classTeacherId(sectionId)), "Id", Json.i(st, "id"),
                "Admission_no", Json.s(st, "admissionNo"), "Roll_number", Json.i(st, "rollNumber"),
                "Student_photo", Json.s(st, "photo"), "Age", age, "Dob", Json.s(st, "dob"),
                "Gender", Json.s(st, "gender"), "Religion", Json.s(st, "religion"), "Category", 0, "Caste", 0,
                "Blood_group", Json.s(st, "bloodGroup"), "Student_email", Json.s(st, "email"),
                "Guardian_Id", Json.i(st, "guardianId"), "Class_id", Json.i(st, "classId"), "Section_id", sectionId,
                "Group", "", "Second_language", Json.i(st, "secondLanguage"),
                "Admission_date", Json.s(st, "admissionDate"), "Father_id", Json.i(st, "fatherId"),
                "Mother_id", Json.i(st, "motherId"), "Academic_year", PortalData.academicYear(),
                "Health_condition", Json.s(st, "healthCondition"), "Additional_notes", "",
                "Student_phone", Json.s(st, "phone"), "Present_address", Json.s(st, "address"),
                "Permanant_address", Json.s(st, "address"), "Discount", "0", "Prev_class", "", "Tc_file", "",
                "Prev_school", "", "Classteacher_id", String.valueOf(data.classTeacherId(sectionId)),
                "Prev_classteacher_id", "", "School_id", Json.i(st, "schoolId"), "Status", "Active",
                "Created_at", Json.s(st, "admissionDate") + " 10:00:00", "Updated_at", PortalData.now(),
                "Fname", Json.s(st, "fname"), "Lname", Json.s(st, "lname"), "Sibling_id", "")));
    }

    private JsonObject schoolDetails(Req r) {
        JsonObject school = data.schools.get(r.num("schoolID"));
        if (school == null) {
            throw Answer.noResult("School not found");
        }
        JsonObject m = school.getAsJsonObject("management");
        List<JsonObject> testimonials = new ArrayList<>();
        for (JsonObject t : Json.objs(school, "testimonials")) {
            testimonials.add(Json.o("Id", Json.i(t, "id"), "School_id", Json.i(school, "id"), "statusTest", 1,
                    "Name", Json.s(t, "name"), "Position", Json.s(t, "position"),
                    "Testimonial", Json.s(t, "testimonial"), "Rating", Json.i(t, "rating")));
        }
        return Answer.ok("School details found", "schoolDetails", Json.arr(Json.o("Id", Json.i(school, "id"),
                "School_name", Json.s(school, "name"), "Description", Json.s(school, "description"),
                "Logo", Json.s(school, "logo"), "Phone1", Json.s(school, "phone1"), "Phone2", Json.s(school, "phone2"),
                "Principal_message", Json.s(school, "principalMessage"),
                "Principal_name", Json.s(school, "principalName"), "Principal_image", Json.s(school, "principalImage"),
                "attachmentArr", Json.strs(school, "attachments"),
                "managementTeam", Json.o("Chairman_name", Json.s(m, "chairmanName"),
                        "Chairman_image", Json.s(m, "chairmanImage"),
                        "Correspondent_image", Json.s(m, "correspondentImage"),
                        "Correspondent_name", Json.s(m, "correspondentName"),
                        "Vice_Principal_image", Json.s(m, "vicePrincipalImage"),
                        "Vice_Principal_name", Json.s(m, "vicePrincipalName")),
                "testimonials", testimonials)));
    }
}
