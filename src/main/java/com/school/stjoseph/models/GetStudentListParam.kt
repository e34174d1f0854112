/*
 * Same four nullable String fields as GetStudentHistoryParam, used for a student-list query.
 */
package com.school.stjoseph.models

class GetStudentListParam {
    var schoolID: String? = null
    var userID: String? = null
    var userType: String? = null
    var studID: String? = null
}
