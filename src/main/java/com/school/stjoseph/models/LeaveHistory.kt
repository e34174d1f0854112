/*
 * One leave record; every constructor value is nullable and can be reassigned.
 */
package com.school.stjoseph.models

class LeaveHistory(
        var Reason : String?,
        var description : String?,
        var from_date : String?,
        var to_date : String?,
        var leave_status : String?
)
