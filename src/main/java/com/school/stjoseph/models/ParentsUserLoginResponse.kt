package com.school.stjoseph.models

import java.util.ArrayList

/**
 * Response model for parent login; fields stay null or zero when the payload omits them, so
 * callers must null-check before use.
 */
class ParentsUserLoginResponse {
    var data: ArrayList<data1>? = null
    var status:Int = 0
    var message:String? = null
    var statusText:String? = null
    var appSettings: ArrayList<appSettings1>? = null
    var encyptedUserID:String? = null
    var token:String? = null
    var securedToken:String? = null

    /**
     * Inner class, so each instance holds a reference to an outer ParentsUserLoginResponse and
     * cannot be created without one.
     */
    inner class data1 {
        var Id:Int = 0
        var School_id:Int = 0
        var Fname:String? = null
        var Lname:String? = null
        var Mobile:String? = null
        var Email:String? = null
        var Type:String? = null
        var Photo:String? = null
        var relation:String? = null
        var Occupation:String? = null
        var Education:String? = null
        var Phone:String? = null
        var SecurityPin:String? = null
    }

    /**
     * Inner class; instances need an enclosing ParentsUserLoginResponse.
     */
    inner class appSettings1{
        var MessageStatus:Int = 0
        var NotificationStatus:Int = 0
        var SecurityPinStatus:Int = 0
    }
}
