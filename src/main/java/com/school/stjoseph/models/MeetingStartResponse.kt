package com.school.stjoseph.models

/**
 * Answer of studentAttendStatus; on success getMeetingList holds the name of the meeting room to
 * join.
 */
class MeetingStartResponse {
    /**
     * When the answer has no status, Gson leaves it at 0.
     */
    var status: Int = 0
    var getMeetingList: String? = null
}
