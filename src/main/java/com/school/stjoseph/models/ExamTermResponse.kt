/*
 * Parses a list of exam terms with id, title and string dates; status and id are non-null Int, so
 * missing keys give 0.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ExamTermResponse {
    var status: Int = 0
    var statusText: String? = null
    var message: String? = null
    var examTermsList: ArrayList<ExamTermsList>? = null

    class ExamTermsList {
        @SerializedName("Id") var id: Int = 0
        @SerializedName("Exam_title") var exam_title: String? = null
        var Start_date: String? = null
        var End_date: String? = null
    }
}
