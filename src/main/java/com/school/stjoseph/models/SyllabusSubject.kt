/*
 * Holds a subject name, its covered text and a nullable selection flag.
 */
package com.school.stjoseph.models

class SyllabusSubject(
    var subjectName: String?,
    var subjectCovered: String?,
    var selctedItem: Boolean?
)
