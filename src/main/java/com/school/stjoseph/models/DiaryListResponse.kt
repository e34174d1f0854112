/*
 * Models a diary response body for Gson. A top-level message, status and status text wrap a
 * DiaryDetailsList, which groups optional lists of diary entries, circulars, exams, events and
 * holidays. Each diary entry also holds lists of period timings and of today's homework, classwork
 * and assignment progress. Properties without a SerializedName match JSON keys by their exact
 * Kotlin name, so names such as Id or School_id are part of the wire format. DiaryData takes all
 * its values through its constructor.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class DiaryListResponse {
    var message: String? = null
    /**
     * Null when the key is absent, so callers must null-check it before comparing it with a code.
     */
    var status: Int?= null
    var statusText: String? = null
    /**
     * Null when the body has no details object. Each list inside is nullable too, so a missing
     * list stays null while a present but empty array gives an empty list.
     */
    var diaryDetailsList: DiaryDetailsList? = null

    class DiaryDetailsList {

        var diarylist: ArrayList<Diarylist>? = null
        var circularList: ArrayList<CircularList>? = null
        var examList: ArrayList<ExamList>? = null
        var eventList: ArrayList<EventList>? = null
        var holidayList: ArrayList<HolidayList>? = null


    }

    class CircularList {
       /**
        * When the key is missing, the initializer's 0 remains, so a 0 here cannot be told apart
        * from an absent id.
        */
       val Id: Int? = 0
        /**
         * SerializedName maps the capitalised JSON key Title onto the lowercase property;
         * unannotated siblings such as Visibility keep their own spelling as the key.
         */
        @SerializedName("Title") val title: String? = null
        @SerializedName("Description") val description: String? = null
        @SerializedName("Publish_date") val publish_date: String? = null
       val Visibility: String? = null
       val Send_to: String? = null
       val Document: String? = null
        val School_id: Int? = 0
        val Created_by: String? = null
        val Author_type: String? = null
        val Status: String? = null
        val created_at: String? = null
        val updated_at: String? = null
        val teacherName: String? = null
       val Classroom_id: String? = null
        val Circular_no: String? = null
    }

    class EventList {
        val Id: Int? = 0
        val School_id: Int? = 0
        @SerializedName("Title") val title: String? = null
        @SerializedName("Description") val description: String? = null
        val Venue: String? = null
        @SerializedName("Event_date") val event_date: String? = null
        val Author_id: String? = null
        val Author_type: String? = null
        val Class_id: String? = null
        val Visibility: String? = null
        /**
         * RSVP is numeric, so Gson reads it as a JSON number, not a true/false value.
         */
        val RSVP: Int? = 0
        val Status: String? = null
        val Updated_at: String? = null
        val Created_at: String? = null
        val teacherName: String? = null
    }

    class HolidayList {
    }

    class ExamList {
        val Id: Int? = 0
        val School_id: Int? = 0
        val Academic_year: Int? = 0
        val Term_id: Int? = 0
        /**
         * Reads the key Exam_name. Without the annotation, Gson would look for a key spelled
         * exam_name.
         */
        @SerializedName("Exam_name") val exam_name: String? = null
        val teacherName: String? = null
        val Exam_type: Int? = 0
        @SerializedName("Description") val description: String? = null
        val Subject_id: Int? = 0
        val Topic_id: String? = null
        val Chapter_id: String? = null
        @SerializedName("Subject_name") val subject_name: String? = null
        val Classroom_id: Int? = 0
        val Classsection_id: Int? = 0
        /**
         * Marks and Min_mark read as 0 both when the value is zero and when the key is missing.
         */
        val Marks: Int? = 0
        val Min_mark: Int? = 0
        @SerializedName("Start_time") val start_time: String? = null
        @SerializedName("End_time") val end_time: String? = null
        val Exam_duration: String? = null
        val is_deleted: Int? = 0
        val Author_id: String? = null
        val Author_type: String? = null
        val Status: String? = null
        val created_at: String? = null
        val updated_at: String? = null
    }

    class Diarylist {

        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val ClassName: String? = null
        val Section: String? = null
        val Subject:  Int? = 0
        @SerializedName("Name") val name: String? = null
        val Class_image: String? = null
        val teacherName: String? = null
        @SerializedName("Alt_name") val alt_name: String? = null
        val Period: String? = null
        val School_id: Int?=0

        /**
         * Gson builds one PeriodTiming per element of the JSON array; this is null, not empty,
         * when the key is absent.
         */
        val periodTiming:  ArrayList<PeriodTiming>? = null

        val todaysHomeworkProgress:  ArrayList<TodaysHomeworkProgress>? = null

        val todaysClassworkProgress:  ArrayList<TodaysClassworkProgress>? = null

        val todaysAssignmentProgress:  ArrayList<TodaysAssignmentProgress>?=null

    }

    class TodaysAssignmentProgress

    /**
     * Declared inner, so each instance holds a reference to an enclosing DiaryListResponse.
     */
    inner class TodaysClassworkProgress{
        var Topic_id: String? = null
        var Chapter_id: String? = null
        var Description: String? = null
        var Completed_on: String? = null
        /**
         * Non-null with default 0, so a missing key gives 0 rather than null, unlike homeworkID
         * below.
         */
        var classworkID: Int = 0
        var topicDetails: String? = null
        var chapterName: String? = null
        var Documents : String? = null
        var updated_at: String? = null
    }
    inner class TodaysHomeworkProgress{
        var Chapter_id: String? = null
        var Topic_id: String? = null
        var Description: String? = null
        var Assigned_on: String? = null
        var DueDate: String? = null
        var Document: String? = null
        var topicDetails: String? = null
        var chapterName: String? = null
        var updated_at: String? = null
        var homeworkID: Int? = 0
        var Subject_id: Int? = 0
        /**
         * Kept as an Int, not a Boolean, so the JSON number is stored exactly as sent.
         */
        var isDue: Int? = 0
    }

    /**
     * One row of values passed in by the caller. Classwork, homework and assignment are
     * independent flags, so more than one can be true at once.
     */
    class DiaryData(
            var teacherName : String?,
            var title : String?,
            var description: String?,
            var subject : String?,
            var date: String?,
            var periodTiming: ArrayList<PeriodTiming>?,
            var classwork : Boolean,
            var homework : Boolean,
            var assignment : Boolean,
            var state: Int?
    )

    inner class PeriodTiming{
        /**
         * The Start_time, Period and End_time keys map to lowercase properties, and their values
         * stay as the raw JSON strings.
         */
        @SerializedName("Start_time") var start_time: String? = null
        @SerializedName("Period") var period: String? = null
        @SerializedName("End_time") var end_time: String? = null
    }
}
