/*
 * Holds a parsed dashboard reply: status fields plus DashboardData, which bundles attendance as a
 * string, homework items and FeesDue entries giving fee type, term name and due date.
 */
package com.school.stjoseph.models

class DashboardDetailsResponse {
    val status: Int? = 0
    var statusText: String? = null
        private set
    var message: String? = null
        private set
    var dashboardData: DashboardData? = null
        private set

    class DashboardData {
        var attendancePercentage: String? = null
            private set
        /**
         * Uses the item type from HomeworkListResponse, so dashboard homework carries the same
         * fields as the homework list.
         */
        var dashboardHomework: ArrayList<HomeworkListResponse.HomeworksListItem>? =
            null
            private set
        var feesDue: ArrayList<FeesDue>? = null
            private set
    }

    class FeesDue {
        var feestype: String? = null
            private set
        var term_name: String? = null
            private set
        var DueDate: String? = null
            private set
    }
}
