/*
 * Holds the parsed reply for one exam's schedule: a status envelope around ExamDetails, whose
 * subjectList gives one SubjectList entry per subject. Properties lacking @SerializedName match
 * JSON keys by their exact Kotlin names, case included.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every property has an initializer, so the class gets a no-argument constructor and Gson leaves a
 * missing key at its default of 0 or null.
 */
class ExamScheduleDetailResponse {
    var status: Int? = 0
    var statusText: String? = null
    var message: String? = null
    var examDetails: ExamDetails? = null

    class ExamDetails {
        var Id: Int? = 0
        /**
         * The annotation lets the property use a lowercase name while reading the capitalised JSON
         * key, as the next three lines also do.
         */
        @SerializedName("Exam_title") var exam_title: String? = null
        @SerializedName("Start_date") var start_date: String? = null
        @SerializedName("End_date") var end_date: String? = null
        @SerializedName("Duration") var duration: String? = null
        var Remarks: String? = null
        var Status: String? = null
        var Created_at: String? = null
        var Updated_at: String? = null
        var Academic_year: Int? = 0
        var School_id: Int? = 0
        var is_deleted: Int? = 0
        var subjectList: ArrayList<SubjectList>? = null
    }

    class SubjectList {
        val Id: Int? = 0
        val Chapter_id: String? = null
        val Topic_id: String? = null
        val Exam_type: Int? = 0
        val Description: String? = null
        val Exam_duration: String? = null
        @SerializedName("Start_time") val start_time: String? = null
        val End_time: String? = null
        val created_at: String? = null
        val updated_at: String? = null
        val Status: String? = null
        val Author_type: String? = null
        val Author_id: String? = null
        val Academic_year: Int? = 0
        val Classsection_id: Int? = 0
        val Classroom_id: Int? = 0
        val Term_id: Int? = 0
        val Subject_id: Int? = 0
        val Marks: Int? = 0
        val Min_mark: Int? = 0
        val School_id: Int? = 0
        val is_deleted: Int? = 0
        val subjectName: String? = null
    }
}
