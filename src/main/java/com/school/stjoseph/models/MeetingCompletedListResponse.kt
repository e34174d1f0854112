/*
 * Holds a Gson-mapped reply for a meeting list: a message, a status and a status text wrap a list
 * of meeting entries. Each entry carries class, section, subject, teacher and Zoom timing fields.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class MeetingCompletedListResponse {
    var message: String? = null
        /**
         * Gson still fills these despite the private setters, because it writes the backing fields
         * directly. Other code can only read them.
         */
        private set
    var getMeetingList: ArrayList<GetMeetingList>? = null
        private set
    val status: Int? = 0
    var statusText: String? = null
        private set

    class GetMeetingList {
        var sectionName: String? = null
        var Academicyears: Int? = null
        var className: String? = null
        /**
         * An Any? field takes whatever JSON value arrives: a String, Double, Boolean, list, map or
         * null. Callers must check the type before using it.
         */
        var GroupID: Any? = null
        /**
         * A property without an annotation uses its own name as the JSON key, so renaming it
         * breaks parsing. An annotated property, such as the one read from SctionID, can be
         * renamed freely.
         */
        @SerializedName("MeetingType") var meetingType: String? = null
        @SerializedName("SubjectID") var subjectID: Int? = null
        @SerializedName("SctionID") var sctionID: Int? = null
        var StudentID: String? = null
        @SerializedName("Teacher") var teacher: Int? = null
        var SchoolID: Int? = null
        var Status: String? = null
        var Zoom_duration: Any? = null
        var Zoom_Minutes: String? = null
        var Zoom_Hour: String? = null
        var Zoom_join_url: Any? = null
        var Zoom_end_time: String? = null
        var Zoom_start_url: Any? = null
        @SerializedName("Zoom_start_time") var zoom_start_time: String? = null
        @SerializedName("Topic") var topic: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        @SerializedName("Id") var id: Int? = null
        @SerializedName("ClassID") var classID: Int? = null
        var meetingTime: String? = null
        var subjectName: String? = null
        var groupName: String? = null
        var altName: String? = null
    }
}
