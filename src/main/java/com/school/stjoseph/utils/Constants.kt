package com.school.stjoseph.utils

/**
 * Keys of the app's preferences; each key is the text of its own name. SECURE_TOKEN and
 * FCMKEYSHAREDPERFRENCES also name preferences files. The day names are passed as full English
 * day names.
 */
object Constants {
    // Int keys of the "dmk" preferences
    const val SCHOOLID = "SCHOOLID"
    /**
     * Changing a key's text makes values saved under the old text unreadable. A key must be read
     * with the type it was written with; getInt on a stored string throws ClassCastException.
     */
    const val STUDENT_ID = "STUDENT_ID"
    const val USERTYPE = "USERTYPE"
    /**
     * This holds the portal's type for the number (1 or 2). USERTYPE is set only on the employee
     * path.
     */
    const val USERTYPE_REAL = "USERTYPE_REAL"
    const val CLASSID = "CLASSID"
    const val SECID = "SECID"
    const val MESSAGESTATUS = "MESSAGESTATUS"
    const val NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS"
    /**
     * A value above 0 sends a saved session to the PIN check.
     */
    const val SECURITYPINSTATUS = "SECURITYPINSTATUS"
    const val OS_VERSION = "OS_VERSION"
    const val ID = "ID"
    const val HASCHILDREN = "HASCHILDREN"
    const val TOTAL_LEVEL_POINTS = "TOTAL_LEVEL_POINTS"

    // String keys of the "dmk" preferences
    const val USERID = "USERID"
    const val PHONE = "PHONE"
    const val FNAME = "FNAME"
    const val LNAME = "LNAME"
    const val EMAIL = "EMAIL"
    const val PROFILE_PHOTO = "PROFILE_PHOTO"
    const val SECURITYPIN = "SECURITYPIN"
    const val APPVERSION = "APPVERSION"
    const val DEVICEID = "DEVICEID"
    const val TYPE = "TYPE"
    const val APPID = "APPID"
    const val DOB = "DOB"
    const val GENDER = "GENDER"
    const val EMP_ID = "EMP_ID"
    const val JOINING_DATE = "JOINING_DATE"
    const val BADGE_IMAGE = "BADGE_IMAGE"
    const val POINTS_NAME = "POINTS_NAME"
    const val SCHOOL_LOGO = "SCHOOL_LOGO"

    // Boolean key of the "dmk" preferences
    const val NOTIFICATION_INDICATION = "NOTIFICATION_INDICATION"

    // The FCM token (key FCMTOKEN) is kept in its own file, FCMKEYSHAREDPERFRENCES.
    const val FCMKEYSHAREDPERFRENCES = "FCMKEYSHAREDPERFRENCES"
    const val FCMTOKEN = "FCMTOKEN"

    // SECURE_TOKEN names the token's file and is also the token's key in it; HEADER_KEY and
    // BEARER hold the header name and the token's prefix.
    const val SECURE_TOKEN = "SECURE_TOKEN"
    /**
     * LoginFragment stores "authorization" and "Bearer "; the interceptor prefixes the token with
     * BEARER.
     */
    const val HEADER_KEY = "HEADER_KEY"
    const val BEARER = "BEARER"

    /**
     * These are compared as exact text, including capitals.
     */
    const val MON = "Monday"
    const val TUES = "Tuesday"
    const val WED = "Wednesday"
    const val THURS = "Thursday"
    const val FRI = "Friday"
    const val SAT = "Saturday"
    const val SUN = "Sunday"
}
