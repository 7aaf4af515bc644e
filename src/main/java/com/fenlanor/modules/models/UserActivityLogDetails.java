package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Read-only: nothing in this class assigns its fields, so each getter returns null unless the
 * fields were filled from outside these methods.
 */
public class UserActivityLogDetails extends ApiResponse {
    @c_2("user_id")
    private String userID;
    @c_2("created_at")
    private String createdAt;
    @c_2("session_id")
    private String sessionID;
    @c_2("activity_log")
    private String activityLog;
    @c_2("latest_session_id")
    private String latestSessionID;
    @c_2("activity_name")
    private String activityName;

    public String getActivityLog() {
        return activityLog;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLatestSessionID() {
        return latestSessionID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getUserID() {
        return userID;
    }
}
