/*
 * Describes a fees reply: status fields and a list of FeesList entries, each giving one term's
 * totals, dates and paid status plus a nested list of FeesDetails records.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class FeesDetailResponse {
    class FeesDetails{
        val Transaction_unique_id: String? = null
        val Payment_transaction_id: String? = null
        @SerializedName("Paid_status") val paid_status: String? = null
        val Paid_date: String? = null
        /**
         * Numeric fields start at 0, not null, so a missing key leaves 0 here.
         */
        val Class_id: Int? = 0
        val Section_id: Int? = 0
        val feesPaidID: Int? = 0
        val Term_id: Int? = 0
        val Fees_type_id: Int? = 0
        @SerializedName("Total_amount") val total_amount: Int? = 0
        val Discount_amount: Int? = 0
        val Fees_status_id: Int? = 0
        val Student_id: Int? = 0
        /**
         * Keys match field names unless SerializedName says otherwise, so Discount_amount and
         * discountAmount are read from two different keys.
         */
        val discountAmount: Int? = 0
        val feesTypeName: String? = null
        val invoiceDownloadLink: String? = null
    }
    class FeesList{
        var feesDetails: ArrayList<FeesDetails>? = null
        val term_name: String? = null
        @SerializedName("Paid_status") val paid_status: String? = null
        val Total_amount: Int? = 0
        val DiscountedAmount: Int? = 0
        @SerializedName("DueDate") val dueDate: String? = null
        val Term_id: Int? = 0
        /**
         * PaidDate fills this field and Paid_date fills the next one, so the two stay separate.
         */
        @SerializedName("PaidDate") val paidDate: String? = null
        val Paid_date: String? = null
        val Payment_transaction_id: String? = null
    }
    var message: String? = null
    var feesList: ArrayList<FeesList>? = null
    var statusText: String? = null
    var status: Int? = 0
}
