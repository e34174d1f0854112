/*
 * Holds one subject's obtained, total and topper marks as strings.
 */
package com.school.stjoseph.models

class ExamResult(var subjectName: String?,
                 var obtainMarks: String?,
                 var totalMarks: String?,
                 var topperMarks: String?) {
}
