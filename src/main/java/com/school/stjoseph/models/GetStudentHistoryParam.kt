/*
 * Request fields for a student history query, all of them nullable Strings, studID included.
 */
package com.school.stjoseph.models

class GetStudentHistoryParam {
    var schoolID: String? = null
    var userID: String? = null
    var userType: String? = null
    var studID: String? = null
}
