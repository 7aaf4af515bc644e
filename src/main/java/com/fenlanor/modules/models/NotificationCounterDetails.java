/*
 * Carries two int counters behind getters and setters. A key missing from the JSON leaves its
 * counter at 0.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class NotificationCounterDetails extends ApiResponse {
    /**
     * A primitive int has no null state, so a counter that was not sent cannot be told apart from
     * zero.
     */
    @SerializedName("notification_counter")
    private int notification_counter;

    @SerializedName("new_videos_counter")
    private int new_videos_counter;

    public int getNew_videos_counter() {
        return new_videos_counter;
    }

    public int getNotification_counter() {
        return notification_counter;
    }

    public void setNew_videos_counter(int new_videos_counter) {
        this.new_videos_counter = new_videos_counter;
    }

    public void setNotification_counter(int notification_counter) {
        this.notification_counter = notification_counter;
    }
}
