/*
 * Gson-mapped reply for one student's exam result: a status wrapper around a single ExamDetails
 * record. That record holds overall totals, rank, grade and a list of per-subject marks. Keys
 * marked with SerializedName are renamed to lower-case properties; the rest are read under their
 * exact Kotlin names.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ExamResultDetailResponse {

    var message: String? = null
    /**
     * A single object, not a list; null when the reply has no "examDetails" key.
     */
    var examDetails: ExamDetails? = null
    var statusText: String? = null
    var status: Int? = 0

    class ExamDetails {
        var Id: Int? = 0
        var Academic_year: Int? = 0
        var Exam_term_id: Int? = 0
        var Class_id: Int? = 0
        var Section_id: Int? = 0
        var Student_id: Int? = 0
        var Total_marks: Int? = 0
        var Average: Int? = 0
        var Gpa: Int? = 0
        /**
         * JSON key "Position" fills this property; Exam_type below is renamed the same way.
         */
        @SerializedName("Position") var position: Int? = 0
        var School_id: Int? = 0
        /**
         * Per-subject rows for this exam; each row's subjectName, marks, maximum and topper mark
         * are what ExamResult displays.
         */
        var subjectList: ArrayList<SubjectList>? = null
        @SerializedName("Exam_type") var exam_type: String? = null
        var Result: String? = null
        var Remarks: String? = null
        var Status: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var examName: String? = null
        var overallGrade: String? = null
    }

    class SubjectList {
        val Id: Int? = 0
        val Academic_year: Int? = 0
        val Examterm_id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val Subject_id: Int? = 0
        val Student_id: Int? = 0
        /**
         * JSON key "Marks" becomes marks; Grade stays numeric while studentGrade and topperGrade
         * below are strings.
         */
        @SerializedName("Marks") val marks: Int? = 0
        val Grade: Int? = 0
        val Author_id: String? = null
        val Author_type: String? = null
        val School_id: Int? = 0
        val maximumMark: Int? = 0
        val topperMark: Int? = 0
        val Remarks: String? = null
        val is_deleted: Int? = 0
        val studentGrade: String? = null
        val topperGrade: String? = null
        val subjectName: String? = null
        /**
         * A separate key from maximumMark above and typed as a string, so both may be present with
         * different values.
         */
        val Maximum_mark: String? = null
        val Status: String? = null
        val created_at: String? = null
        val updated_at: String? = null
    }
}
