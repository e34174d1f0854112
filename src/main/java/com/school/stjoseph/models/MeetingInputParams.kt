/*
 * Collects a meeting request's fields as nullable strings. Gson serializes each one under its
 * property name and by default leaves out any still null.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class MeetingInputParams {
    var userID: String? = null
    var userType: String? = null
    var classID: String? = null
    var sectionID: String? = null
    var schoolID: String? = null
    /**
     * Only subjectID is renamed on output: it goes out under the key SubjectID.
     */
    @SerializedName("SubjectID") var subjectID: String? = null
    var teacherID: String? = null
    var studID: String? = null
    var MeetingType: String? = null
    var GroupID: String? = null
    var meetingID: String? = null
    var meetingName: String? = null
    var meetingTitle: String? = null
    var meeting_Hour: String? = null
    var meeting_Minutes: String? = null
    var meeting_start_time: String? = null
    var meeting_end_time: String? = null
    var meeting_start_url: String? = null
    var meeting_join_url: String? = null
}
