/*
 * Models the poll results reply for Gson. getPolls is a list of lists, and each inner list holds
 * GetPolls records with category totals and their own PollList entries, which carry options and
 * vote records. The classes mirror those in PollsDetailListResponse but mostly rely on property
 * names spelled like the JSON keys rather than on @SerializedName, so renaming one of those
 * properties changes the key it reads.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PollsResultListResponse {
    /**
     * Two levels of nesting: getPolls[i][j] is a single GetPolls record.
     */
    var getPolls: ArrayList<ArrayList<GetPolls>>? = null
    var message: String? = null
    var status = 0
    var statusText: String? = null

    class GetPolls {
        @SerializedName("Poll_category_id") val poll_category_id: Int? = 0
        val School_id: Int? = 0
        @SerializedName("Publish_date") var publish_date: String? = null
            private set
        var categoryName: String? = null
            private set
        var categoryPercentage: String? = null
            private set
        val categoryNoOfVotes: Int? = 0
        var created_at: String? = null
            private set
        var pollList: ArrayList<PollList>? = null
            private set
    }

    class PollList {
        val pollsID: Int? = 0
        val Poll_category_id: Int? = 0
        val School_id: Int? = 0
        val totalVotesCount: Int? = 0
        var Question: String? = null
            private set
        var Publish_date: String? = null
            private set
        var pollsOptions: ArrayList<PollsOptions>? = null
            private set
        var isParentVoted: ArrayList<IsParentVoted>? = null
            private set
    }

    class IsParentVoted {
        /**
         * Same JSON key as the annotated pollOption_id in PollsDetailListResponse, matched here
         * through the property's own name.
         */
        var PollOption_id: Int? = 0
        var Poll_id: Int? = 0
    }

    class PollsOptions {
        var pollsOptionsID: Int? = 0
        var Poll_id: Int? = 0
        var Options: String? = null
        var noOfVotes: Int? = 0
        var optionsPercentage: String? = null
    }
}
