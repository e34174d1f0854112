package com.school.stjoseph.models

import java.util.ArrayList

class ChildListResponse {


    var message: String? = null
    /**
     * Stays null when the reply has no list, which is not the same as an empty list.
     */
    var parentsStudList: ArrayList<ParentsStudList>? = null
    var statusText: String? = null
    /**
     * Nullable with a default of 0, so 0 stands for both a zero status and no status field.
     */
    var status: Int?= 0
    var token:String? = null



  /**
   * The fields match CardItem but all are nullable, so each one must be checked before copying.
   */
  class ParentsStudList{

      var studRank: Int?= 0
      var Class_id: Int?= 0
      var Section_id: Int?= 0
      var Father_id: Int?= 0
      var Mother_id: Int?= 0
      var Guardian_Id: Int?= 0
      var Fname: String?= null
      var Lname: String?= null
      var studID: Int?= 0
      var School_id: Int?= 0
      var ClassName: String?= null
      var Section: String?= null
      var Student_photo: String?= null
      var Dob: String?= null
      var Admission_date: String?= null
      var Admission_no: String?= null
      var classTeacherName:String?=null
  }

}
