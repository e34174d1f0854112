/*
 * One voice note record; each field is nullable, with timestamps and attachment held as strings.
 */
package com.school.stjoseph.models

data class VoiceNoteList(
    val Id: Int?, val Student_id: Int?,
    val Parent_id: Int?, val Voice_note_attachement: String?,
    val School_id: Int?, val Status: String?,
    val created_at: String?, val updated_at: String?
)
