/*
 * Models a student profile response for Gson: a status, message and status-text envelope that
 * wraps a list of ProfileDetails records. Annotated fields map capitalised JSON keys onto
 * differently cased property names, and unannotated fields use their own names as keys. Inner
 * properties are vals or have private setters, so outside code only reads them and Gson supplies
 * their values.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class StudProfileDetails {
    /**
     * This is null when the response has no such key, so callers must null-check it before
     * iterating.
     */
    var studProfileDetails: ArrayList<ProfileDetails>? = null
    var message: String? = null
    var statusText: String? = null
    /**
     * This stays 0 until a parsed value replaces it.
     */
    var status: Int? = 0

    /**
     * Has a no-argument constructor, so every property keeps its default when its key is absent
     * from the JSON.
     */
    class ProfileDetails {
        var fatherName: String? = null
            private set
        var motherName: String? = null
            private set
        var className: String? = null
            private set
        var sectionName: String? = null
            private set
        var classTeacher: String? = null
            private set

        /**
         * Reads the JSON key "Id", which differs from the Kotlin name only in case.
         */
        @SerializedName("Id") val id: Int? = 0
        var Admission_no: String? = null
            private set
        /**
         * This is a val with a default of 0, but Gson writes the backing field reflectively, so a
         * parsed number still replaces the default.
         */
        val Roll_number: Int? = 0
        @SerializedName("Student_photo") var student_photo: String? = null
            private set
        val Age: Int? = 0
        @SerializedName("Dob") var dob: String? = null
            private set
        var Gender: String? = null
            private set
        var Religion: String? = null
            private set
        val Category: Int? = 0
        val Caste: Int? = 0
        var Blood_group: String? = null
            private set
        var Student_email: String? = null
            private set
        val Guardian_Id: Int? = 0
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        var Group: String? = null
            private set
        val Second_language: Int? = 0
        @SerializedName("Admission_date") var admission_date: String? = null
            private set
        val Father_id: Int? = 0
        val Mother_id: Int? = 0
        val Academic_year: Int? = 0
        var Health_condition: String? = null
            private set
        var Additional_notes: String? = null
            private set
        @SerializedName("Student_phone") var student_phone: String? = null
            private set
        @SerializedName("Present_address") var present_address: String? = null
            private set
        var Permanant_address: String? = null
            private set
        var Discount: String? = null
            private set
        var Prev_class: String? = null
            private set
        var Tc_file: String? = null
            private set
        var Prev_school: String? = null
            private set
        var Classteacher_id: String? = null
            private set
        var Prev_classteacher_id: String? = null
            private set
        val School_id: Int? = 0
        var Status: String? = null
            private set
        var Created_at: String? = null
            private set
        var Updated_at: String? = null
            private set
        /**
         * The first and last names come from the keys "Fname" and "Lname".
         */
        @SerializedName("Fname") var fname: String? = null
            private set
        @SerializedName("Lname") var lname: String? = null
            private set
        var Sibling_id: String? = null
            private set
    }
}
