/*
 * Read-only view of one activity log entry from an API response: who acted, in which session,
 * when, and what was logged. Gson fills the private fields and the getters return them unchanged.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class UserActivityLogDetails extends ApiResponse {
    @SerializedName("user_id")
    private String userID;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("session_id")
    private String sessionID;
    @SerializedName("activity_log")
    private String activityLog;
    /**
     * Kept apart from session_id, since the response supplies both the entry's session and a
     * latest session id; this class does not compare them.
     */
    @SerializedName("latest_session_id")
    private String latestSessionID;
    @SerializedName("activity_name")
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
