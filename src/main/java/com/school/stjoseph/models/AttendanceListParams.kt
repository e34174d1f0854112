/*
 * Attendance query: user, school and student ids, an Int session type and an attendance date.
 */
package com.school.stjoseph.models

class AttendanceListParams {
    var phoneNumber: String? = null
    var userType: String? = null
    var userID: String? = null
    var sessionType: Int = 0
    var schoolID: String? = null
    var studID: Int? = 0

    var classImage: String? = null
    var attendanceDate: String? = null
}
