/*
 * Non-null data class carrying the same fields as ChildListResponse.ParentsStudList, with
 * generated equals, hashCode, copy and toString.
 */
package com.school.stjoseph.models

data class CardItem(

	var studRank: Int,
	var Class_id: Int,
	var Section_id: Int,
	var Father_id: Int,
	var Mother_id: Int,
	var Guardian_Id: Int,
	var fname: String,
	var lname: String,
	var studID: Int,
	var School_id: Int,

	var className: String,
	var section: String,
	var student_photo: String,
	var Dob: String,
	var Admission_date: String,
	var Admission_no: String,

	var classTeacherName:String

)
