/*
 * Gson mapping for a chat-contacts reply: a status block plus two optional lists, one of teacher
 * entries and one of student entries that each nest father, mother and guardian detail lists. Gson
 * fills an instance through its no-argument constructor, so any key missing from the JSON keeps
 * the initial value: 0 for status and the student ids, null for every string and list. The nested
 * classes are not inner classes, so Gson can create them without an outer instance.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class TeachersListforChatResponse {

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("statusText")
    var statusText: String? = null
        get() {
            return field
        }

    @SerializedName("message")
    var message: String? = null
        get() {
            return field
        }


    /**
     * Teacher ids are read as strings here, while the ids in ChatParentsList are Ints; a
     * non-numeric value sent for an Int field makes Gson throw during parsing.
     */
    class ChatTeachersList {
        @SerializedName("Teacher_id")
         var teacherID: String? = null
        @SerializedName("Teacher_id_Encrypt")
         var teacherEncryptedID: String? = null


        /**
         * Key matching is case-sensitive, so "FName" here is a different key from "Fname" in the
         * detail classes below.
         */
        @SerializedName("FName")
        var fname: String? = null

        @SerializedName("LName")
         var lname: String? = null

        @SerializedName("Emp_photo")
        var emp_photo: String? = null

        @SerializedName("section_name")
         var sectionName: String? = null

        @SerializedName("subject_name")
         var subjectName: String? = null

        @SerializedName("Teacher_role")
         var TeacherRole: String? = null
        @SerializedName("Class_teacher")
        var TeacherClass: String? = null

        @SerializedName("alt_name")
        var altName:String?=null
        @SerializedName("fcm_key")
        var fcm_key: String? = null

    }
    class ChatParentsList {

        /**
         * An absent id stays 0, so 0 cannot be told apart from a missing key.
         */
        @SerializedName("Stud_id")
        var studID: Int = 0

        @SerializedName("Father_id")
        var Father_id: Int = 0

        @SerializedName("Mother_id")
        var Mother_id: Int = 0

        @SerializedName("Guardian_id")
        var Guardian_Id: Int = 0

        @SerializedName("FName")
        var fname: String? = null

        @SerializedName("LName")
        var lname: String? = null

        @SerializedName("Student_img")
        var student_photo: String? = null

        @SerializedName("Father_id_Encrypt")
        var fatherEncryptedID: String? = null

        @SerializedName("Mother_id_Encrypt")
        var motherEncryptedID: String? = null

        @SerializedName("Guardian_id_Encrypt")
        var guardianEncryptedID: String? = null

        /**
         * Each parent slot is a list rather than a single object; it is null when the key is
         * absent and empty when the server sends an empty array.
         */
        @SerializedName("Father_details")
        var fatherDetails: ArrayList<FatherDetails>? = null

        @SerializedName("Guardian_details")
        var guardianDetails: ArrayList<GuardianDetails>? = null

        @SerializedName("Mother_details")
        var motherDetails: ArrayList<MotherDetails>? = null
    }

    /**
     * FatherDetails, GuardianDetails and MotherDetails declare the same seven keys; Gson matches
     * by name, so MotherDetails listing Fcm_key before Mobile changes nothing.
     */
    class FatherDetails {

        @SerializedName("UserId")
        var userID: String? = null

        @SerializedName("Fname")
        var fname: String? = null

        @SerializedName("Mobile")
        var Mobile: String? = null

        @SerializedName("Fcm_key")
        var fcm_key: String? = null

        @SerializedName("Device_name")
        var Device_name: String? = null

        @SerializedName("Profile_img")
        var photo: String? = null

        @SerializedName("Type")
        var Type: String? = null
    }

    class GuardianDetails {

        @SerializedName("UserId")
        var userID: String? = null

        @SerializedName("Fname")
        var fname: String? = null

        @SerializedName("Mobile")
        var Mobile: String? = null

        @SerializedName("Fcm_key")
        var fcm_key: String? = null

        @SerializedName("Device_name")
        var Device_name: String? = null

        @SerializedName("Profile_img")
        var photo: String? = null

        @SerializedName("Type")
        var Type: String? = null
    }

    class MotherDetails {

        @SerializedName("UserId")
        var userID: String? = null

        @SerializedName("Fname")
        var fname: String? = null

        @SerializedName("Fcm_key")
        var fcm_key: String? = null

        @SerializedName("Mobile")
        var Mobile: String? = null

        @SerializedName("Device_name")
        var Device_name: String? = null

        @SerializedName("Profile_img")
        var photo: String? = null

        @SerializedName("Type")
        var Type: String? = null
    }

    /**
     * The two top-level lists sit after the nested classes, but declaration order has no effect on
     * Gson; either list is null when its key is missing.
     */
    @SerializedName("Teachers_list")
    var chatTeachersList: ArrayList<ChatTeachersList>? = null
        get() {
            return field
        }

    @SerializedName("Parents_list")
    var chatParentsList: ArrayList<ChatParentsList>? = null
        get() {
            return field
        }
}
