/*
 * Gson-serialized request parameters for user, student, school, date and day.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class TimetableParms {
    @SerializedName("LogParam_UserType")
    var userType: String? = null
        get() {
            return field
        }


    @SerializedName("LogParam_StudId")
    var studID: Int=0
        get() {
            return field
        }
    @SerializedName("Diary_Date")
    var diaryDate: String? = null
        get() {
            return field
        }

    @SerializedName("LogParam_UserId")
    var userID: String? = null
        get() {
            return field
        }

    @SerializedName("LogParam_SchoolId")
    var schoolID: String? = null

    @SerializedName("Tiemtable_Day")
     var timetableDay: String? = null

}
