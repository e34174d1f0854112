package com.school.stjoseph.models

// The constructor arguments are not stored; the properties are filled through their setters
class GetStudentList(
    first: String,
    second: String,
    third: String,
    fourth: String
) {
    var stuName: String? = null
    var stuClass: String? = null
    var stuSection: String? = null
    var stuClassTeacher: String? = null
}
