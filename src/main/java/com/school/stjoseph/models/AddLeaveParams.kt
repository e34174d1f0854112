/*
 * Request fields for applying for leave: a date range, the reason, the session choice, and the
 * student, class, section and school it concerns.
 */
package com.school.stjoseph.models

class AddLeaveParams {

    /**
     * Dates are plain strings; nothing here parses or checks their format.
     */
    internal var fromDate: String? = null
    internal var toDate: String? = null
    internal var reason: String? = null
    internal var description: String? = null
    internal var leaveSession: String? = null
    var schoolID: String? = null
    var userType: String? = null
    var sectionID: String? = null
    var classID: String? = null
    internal var isHalfDay: Int = 0
    var studID: String? = null
    internal var isSessionType: Int = 0
    var attendanceDate: String? = null
    var userID :String? = null
    internal var daysCount: Long = 0

}
