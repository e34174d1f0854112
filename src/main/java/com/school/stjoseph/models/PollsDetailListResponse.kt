/*
 * Models the poll detail reply for Gson: a list of polls, each with its options and the parent's
 * vote records, plus a status and a vote count for the category. Gson writes the fields by
 * reflection, so the private setters only stop Kotlin code from changing them after parsing.
 */
package com.school.stjoseph.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class PollsDetailListResponse {
    var getPollsDetails: ArrayList<GetPollsDetails>? = null
    var message: String? = null
    var status = 0
    var statusText: String? = null
    var categoryNoOfVotes = 0

    class GetPollsDetails {
        val pollsID: Int? = 0
        val Poll_category_id: Int? = 0
        val School_id: Int? = 0
        val totalVotesCount: Int? = 0
        @SerializedName("Question") var question: String? = null
            private set
        @SerializedName("Publish_date") var publish_date: String? = null
            private set
        var pollsOptions: ArrayList<PollsOptions>? = null
            private set
        var isParentVoted: ArrayList<IsParentVoted>? = null
            private set
    }

    class IsParentVoted {
        /**
         * Reads the JSON key PollOption_id, and the unannotated Poll_id reads the key of the same
         * spelling.
         */
        @SerializedName("PollOption_id") var pollOption_id: Int? = 0
        var Poll_id: Int? = 0
    }

    class PollsOptions {
        var pollsOptionsID: Int? = 0
        @SerializedName("Poll_id") var poll_id: Int? = 0
        @SerializedName("Options") var options: String? = null
        var noOfVotes: Int? = 0
        var optionsPercentage: String? = null
    }
}
