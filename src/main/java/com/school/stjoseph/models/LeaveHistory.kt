package com.school.stjoseph.models

/**
 * All fields are nullable, so any of them may be absent.
 */
class LeaveHistory(
        var Reason : String?,
        var Description : String?,
        var From_date : String?,
        var To_date : String?,
        var Leave_status : String?
)
