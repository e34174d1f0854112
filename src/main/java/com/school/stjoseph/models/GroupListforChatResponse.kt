/*
 * Holds the decoded JSON reply for a list of chat groups. The reply has a top-level status and
 * message plus a list of groups, each carrying its students and staff, and each student carrying
 * optional father, mother and guardian records. Gson fills the properties by reflection. A
 * property with no @SerializedName must match its JSON key exactly, case included, while an
 * annotated one reads the key named in the annotation.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class GroupListforChatResponse {
    var message: String? = null
    var statusText: String? = null
    /**
     * Stays 0 when the reply has no status key, so a missing key and a real 0 look the same.
     */
    var status = 0
    /**
     * Left null, not empty, when the reply omits the list, so callers must handle both null and an
     * empty list.
     */
    var chatGroupList: ArrayList<ChatGroupList>? = null

    class ChatGroupList {
        var Student_id: String? = null
        var Teacher_id: String? = null
        @SerializedName("Group_name") var group_name: String? = null
        var Description: String? = null
        var encryptedGroupID: String? = null
        var groupID: String? = null
        @SerializedName("Groupicon") var groupicon: String? = null
        var studentDetails: ArrayList<StudentDetails>? = null
        var staffDetails: ArrayList<StaffDetails>? = null
    }

    class StudentDetails {
        var studID = 0
        @SerializedName("Fname") var fname: String? = null
        @SerializedName("Lname") var lname: String? = null
        var Student_photo: String? = null
        /**
         * Each parent has three separate parts: a numeric id, an encrypted id string and a details
         * object. Any of them may be missing on its own, which leaves the number at 0 and the
         * others null.
         */
        var Guardian_Id = 0
        var Father_id = 0
        var Mother_id = 0
        var guardianEncryptedID: String? = null
        var fatherEncryptedID: String? = null
        var motherEncryptedID: String? = null
        var guardianDetails: GuardianDetails? = null
        var fatherDetails: FatherDetails? = null
        var motherDetails: MotherDetails? = null
    }

    class StaffDetails {
        var Id = 0
        @SerializedName("Fname") var fname: String? = null
        @SerializedName("Lname") var lname: String? = null
        @SerializedName("Emp_photo") var emp_photo: String? = null
        @SerializedName("Fcm_key") var fcm_key: String? = null
        var teacherEncryptedID: String? = null
    }

    /**
     * Holds the same six fields as MotherDetails and GuardianDetails. The three are separate
     * types, so a change to one JSON shape has to be repeated in the other two.
     */
    class FatherDetails {
        @SerializedName("Fname") var fname: String? = null
        var Type: String? = null
        var Mobile: String? = null
        var Device_name: String? = null
        @SerializedName("Fcm_key") var fcm_key: String? = null
        @SerializedName("Photo") var photo: String? = null
    }

    class MotherDetails {
        @SerializedName("Fname") var fname: String? = null
        var Type: String? = null
        var Mobile: String? = null
        var Device_name: String? = null
        @SerializedName("Fcm_key") var fcm_key: String? = null
        @SerializedName("Photo") var photo: String? = null
    }

    class GuardianDetails {
        @SerializedName("Fname") var fname: String? = null
        var Type: String? = null
        var Mobile: String? = null
        var Device_name: String? = null
        @SerializedName("Fcm_key") var fcm_key: String? = null
        @SerializedName("Photo") var photo: String? = null
    }
}
