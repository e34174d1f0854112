/*
 * Gson mapping for the reply to a pin update, carrying the status block and the resulting security
 * pin.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

class UpdateNewPin {
    @SerializedName("status")
     var status: Int=0
        get() {
            return field
        }

    @SerializedName("statusText")
     var statusText: String? = null
        get() {
            return field
        }

    @SerializedName("message")
     var message: String? = null
        get() {
            return field
        }
    /**
     * Holding the pin as a String keeps any leading zeros.
     */
    @SerializedName("Security_pin")
     var  securityPin: String? = null
        get() {
            return field
        }
}
