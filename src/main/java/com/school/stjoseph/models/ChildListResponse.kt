/*
 * Gson-mapped reply holding a list of ParentsStudList entries plus message, status and token;
 * every property has an initializer, so absent JSON keys keep those defaults.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ChildListResponse {


    var message: String? = null
    var parentsStudList: ArrayList<ParentsStudList>? = null
    var statusText: String? = null
    var status: Int?= 0
    var token:String? = null



  /**
   * Nested, not inner, so Gson can build it without an outer instance; its no-arg constructor sets
   * the 0 or null defaults.
   */
  class ParentsStudList{

      var studRank: Int?= 0
      @SerializedName("Class_id") var class_id: Int?= 0
      @SerializedName("Section_id") var section_id: Int?= 0
      @SerializedName("Father_id") var father_id: Int?= 0
      @SerializedName("Mother_id") var mother_id: Int?= 0
      @SerializedName("Guardian_Id") var guardian_Id: Int?= 0
      @SerializedName("Fname") var fname: String?= null
      @SerializedName("Lname") var lname: String?= null
      var studID: Int?= 0
      @SerializedName("School_id") var school_id: Int?= 0
      @SerializedName("ClassName") var className: String?= null
      @SerializedName("Section") var section: String?= null
      @SerializedName("Student_photo") var student_photo: String?= null
      @SerializedName("Dob") var dob: String?= null
      @SerializedName("Admission_date") var admission_date: String?= null
      @SerializedName("Admission_no") var admission_no: String?= null
      var classTeacherName:String?=null
  }

}
