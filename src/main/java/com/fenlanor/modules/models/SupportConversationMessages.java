package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

public class SupportConversationMessages extends ApiResponse {

    @c_2("id")
    private String id;
    @c_2("sender_id")
    private String senderId;
    @c_2("sender_name")
    private String senderName;

    @c_2("msg")
    private String message;
    @c_2("created_time")
    private String createdTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Overrides ApiResponse.getMessage, so even through an ApiResponse reference this returns the
     * conversation text from "msg".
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
