/*
 * Reply carrying status fields and a nullable list of voice note records.
 */
package com.school.stjoseph.models

data class VoiceListResponse(
    val message: String?, val statusText: String?,
    val status: Int?, val voiceNoteList: List<VoiceNoteList>?
)
