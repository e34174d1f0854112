/*
 * Reply to an OTP request: status fields plus the issued OTPNumber.
 */
package com.school.stjoseph.models

class SendOTP {
    var message: String? = null
    var statusText: String? = null
    var status: Int? = 0
    var OTPNumber: Int? = 0
}
