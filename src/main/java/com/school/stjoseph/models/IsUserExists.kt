/*
 * Holds a user-existence reply: phone, PIN, two tokens, status codes and a nullable settings list,
 * all mutable with null or zero defaults.
 */
package com.school.stjoseph.models

import java.util.ArrayList

class IsUserExists
{
    var phoneNumber : String? = null
    var securityPin : String? = null
    var tokenTeacher : String? = null
    var tokenParent : String? = null
    var statusText : String? = null
    var message : String? = null

    var status : Int =0
    var userExist : Int =0

    var appSettings : ArrayList<appSettings1>? = null

    // Being an inner class, each instance needs an enclosing IsUserExists to be created.
    inner class appSettings1()
    {
        internal var MessageStatus : Int = 0
        internal var NotificationStatus : Int = 0
        internal var SecurityPinStatus : Int =0
        internal var UserType : Int = 0
    }



}
