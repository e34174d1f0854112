/*
 * Reply to adding a voice note: message, status text and numeric status.
 */
package com.school.stjoseph.models

data class VoiceAddResponse(
    val message: String?, val statusText: String?,
    val status: Int?)
