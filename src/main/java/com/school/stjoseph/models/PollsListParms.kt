/*
 * Request values for poll calls. Numeric IDs start at 0 and strings at null.
 */
package com.school.stjoseph.models

class PollsListParms {
    var schoolID: String? = null
    var userType: String? = null
    var userID: String? = null
    var pollsID = 0
    var pollsOptionsID = 0
    var id = 0
    var opt: String? = null
    var studID: String? = null
}
