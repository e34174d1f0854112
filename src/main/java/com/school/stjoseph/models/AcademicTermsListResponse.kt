/*
 * Gson-mapped response with a list of academic terms plus status, message and status text; each
 * term's Id and Name come from capitalised JSON keys, and other keys match the property names.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class AcademicTermsListResponse {
    val academicTermsList: ArrayList<AcademicTermsList>? = null
    val status: Int? = 0
    val message: String? = null
    val statusText: String? = null


    class AcademicTermsList {
        @SerializedName("Id") val id: Int? = 0
        val School_id: Int? = 0
        val Status: String? = null
        val Created_at: String? = null
        val Updated_at: String? = null
        val Month: String? = null
        @SerializedName("Name") val name: String? = null
        val Description: String? = null

    }
}
