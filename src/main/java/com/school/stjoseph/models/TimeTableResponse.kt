/*
 * Gson mapping for a timetable reply: a status block and a list of period entries, each carrying
 * its ids, display names and its own list of break timings.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class TimeTableResponse {

    @SerializedName("status")
     var status: Int? = null
        get() {
            return field
        }

    @SerializedName("statusText")
     var statusText: String? = null
        get() {
            return field
        }

    @SerializedName("message")
     var message: String? = null
        get() {
            return field
        }
    @SerializedName("timetable_list")
     var timetableList: List<TimetableList>? = null
        get() {
            return field
        }


     class TimetableList {
        @SerializedName("Period")
         var period: String? = null

        @SerializedName("Teacher_id")
         var Teacher_id: Int? = null

        @SerializedName("Section_id")
         var Section_id: Int? = null


        /**
         * Subject holds a numeric value; the readable label arrives separately in subject_name.
         */
        @SerializedName("Subject")
         var subject: Int? = null

        @SerializedName("School_id")
         var School_id: Int? = null

        @SerializedName("Class_id")
         var Class_id: Int? = null

        @SerializedName("break_timings")
         var breakTiming: List<BreakTiming>? = null

        @SerializedName("subject_name")
         var subjectName: String? = null

        @SerializedName("teacher_name")
         var teacherName: String? = null


         /**
          * Start and end times stay as raw strings; nothing here parses them.
          */
         class BreakTiming {
            @SerializedName("Start_time")
             var start_time: String? = null
            @SerializedName("End_time")
             var end_time: String? = null
            @SerializedName("Period")
             var Period: String? = null
        }
    }
}
