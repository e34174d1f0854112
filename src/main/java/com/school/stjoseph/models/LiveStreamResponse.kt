/*
 * Holds a live-stream reply: status fields plus at most one LiveStreamingData, all read-only after
 * construction.
 */
package com.school.stjoseph.models

class LiveStreamResponse
{
    val status : Int?= 0
    val statusText : String? =null
    val message : String? =null
    val liveStreamingData : LiveStreamingData? = null

    // Nested, not inner, so it can be built without a LiveStreamResponse instance.
    class LiveStreamingData()
    {
        val Id : Int?= 0
        val Author_id : Int?= 0
        val CreatedDate : String? =null
        val UpdatedDate : String? =null
        val linkID : String? =null
        val Status : String? =null
        val LiveURL : String? =null
        val TitleDescription : String? =null
        val Academic_year : Int?= 0
        val Author_type : String? = null
        val School_id : Int?= 0
    }
}
