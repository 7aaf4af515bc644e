/*
 * Holds one support chat message: sender id and name, the text and its creation time, read through
 * getters only.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class SupportConversationMessages extends ApiResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("sender_id")
    private String senderId;
    @SerializedName("sender_name")
    private String senderName;

    @SerializedName("msg")
    private String message;
    @SerializedName("created_time")
    private String createdTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Overrides the inherited getMessage to return the msg value stored here, so code that treats
     * this object as an ApiResponse also gets the chat text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
