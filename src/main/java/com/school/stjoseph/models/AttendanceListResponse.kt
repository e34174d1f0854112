/*
 * Gson-mapped attendance reply: present, absent and leave counts with a percentage, per-day
 * records and holidays, the academic year, and status, message and status text.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AttendanceListResponse {

    val status: Int? = 0

    val presentCount: Int? = 0
    val absentCount: Int? = 0
    val leaveCount: Int? = 0
    /**
     * The percentage arrives as a String, so any arithmetic on it needs parsing first.
     */
    val attendancePercentage: String? = null
     /**
      * Per-day records; Attendance_date, Forenoon_session and Afternoon_session come from
      * capitalised keys through the annotations, and the rest are read by exact property name.
      */
     val attendanceList: ArrayList<AttendanceList>? = null
    val holidaysList: ArrayList<HolidaysList>? = null
    val academicYear: String? = null
    val statusText: String? = null
    val message: String? = null
    class AttendanceList{
        val Id : Int?=0
        val Student_id : Int?=0
        @SerializedName("Attendance_date") val attendance_date : String?=null
        val Attendance_type : String?=null
        val Reason : String?=null
        val Od_id : String?=null
        val Author_type : String?=null
        val Class_id : Int?=0
        val Section_id : Int?=0
        val Status : String?=null
        val isHoliday : String?=null
        val isLeaveOrAbsent : String?=null
        val created_at : String?=null
        val updated_at : String?=null
        /**
         * Each half of the day is its own Int; a missing key leaves the initial 0.
         */
        @SerializedName("Forenoon_session") val forenoon_session : Int?=0
        @SerializedName("Afternoon_session") val afternoon_session : Int?=0
        val Academic_year : Int?=0
        val Author_id : Int?=0
        val School_id : Int?=0
    }

    /**
     * Holidays carry only a From_date, with Color and Text_color strings and an All_day Int.
     */
    class HolidaysList{
        val Id : Int?=0
        val Academic_year : Int?=0
        val Title : String?=null
        val Color : String?=null
        val Text_color : String?=null
        @SerializedName("From_date") val from_date : String?=null
        val Created_at : String?=null
        val Updated_at : String?=null
        val All_day : Int?=0
        val Type : String?=null
        val School_id : Int?=0
        val Status : String?=null
    }
}
