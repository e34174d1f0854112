package com.school.stjoseph.models;

/**
 * Request body of getMeeting: the user and student the meetings are asked for, and the category,
 * "upcoming" or "completed".
 */
public class MeetingListParams {
    /**
     * Gson writes these field names as the JSON keys. Fields left unset are null and are omitted,
     * since a default Gson skips nulls.
     */
    private String schoolID;
    private String userID;
    private String userType;
    private String meetingCategory;
    private String studID;

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMeetingCategory(String meetingCategory) {
        this.meetingCategory = meetingCategory;
    }

    public void setStudID(String studID) {
        this.studID = studID;
    }
}
