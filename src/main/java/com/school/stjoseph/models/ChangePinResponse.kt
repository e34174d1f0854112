/*
 * Mutable reply holder whose status defaults to 0 and whose strings start null.
 */
package com.school.stjoseph.models

class ChangePinResponse {


    var message: String? = null
    var status: Int =  0
    var statusText: String? = null
    var token:String? = null
}
