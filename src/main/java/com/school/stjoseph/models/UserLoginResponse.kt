package com.school.stjoseph.models

import java.util.ArrayList

/**
 * Every field is nullable, so a reader must null-check each one even where a default is given.
 */
class UserLoginResponse {
    var statusText: String? = null
    /**
     * Starts at 0 rather than null, but a later assignment can still set it to null.
     */
    var status: Int? = 0
    var token: String? = null
    var hasChildren: Int? = 0
    var totalLevelPoints: Int? = 0
    var encyptedUserID: String? = null
    var schoolLogo: String? = null
    var message: String? = null
    var teacherLevel: teacherLevel1? = null
    /**
     * Null and an empty list are distinct states here, and both can occur.
     */
    var data: ArrayList<data1>? = null
    var appSettings: ArrayList<appSettings1>? = null

    /**
     * As an inner class, each instance holds a reference to its enclosing UserLoginResponse and
     * cannot be created without one.
     */
    inner class teacherLevel1 {
        var Name: String? = null
        var Description: String? = null
        var Badge_image: String? = null
    }

    inner class data1 {
        var Id: Int? = 0
        var Fname: String? = null
        var Lname: String? = null
        var Salutation: String? = null
        var Gender: String? = null
        var Email: String? = null
        var Dob: String? = null
        var Phone: String? = null
        var School_id: Int? = 0
        var Status: String? = null
        var SecurityPin: String? = null
        var Joining_date: String? = null
        var Type: String? = null
        var Photo: String? = null
        var Class_handled: String? = null
        var Emp_id: String? = null
        var Emp_photo: String? = null
    }

    inner class appSettings1 {
        var NotificationStatus : Int? = 0
        var MessageStatus : Int? = 0
        var SecurityPinStatus: Int? = 0
    }
}
