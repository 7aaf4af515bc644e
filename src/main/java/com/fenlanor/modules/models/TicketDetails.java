/*
 * Holds one support ticket parsed from a JSON API response. Gson maps each snake_case key to a
 * field through SerializedName, and read-only getters return the values. Besides the common fields
 * inherited from ApiResponse, it carries the ticket's identity, sender, text, classification,
 * timestamps and the conversation thread. There are no setters, so the values come only from
 * deserialization.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketDetails extends ApiResponse {
    /**
     * An int, so a response without total_new_msg leaves it at 0 rather than null, unlike the
     * String fields.
     */
    @SerializedName("total_new_msg")
    private int totalNewMessages;
    @SerializedName("id")
    private String id;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("email")
    private String email;
    @SerializedName("ticket_number")
    private String ticketNumber;
    @SerializedName("ticket_desc")
    private String ticketDesc;
    @SerializedName("priority")
    private String priority;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    /**
     * The JSON key is latest_time, not the field name, so only the annotation ties the two
     * together.
     */
    @SerializedName("latest_time")
    private String lastMessageTime;
    @SerializedName("ticket_title")
    private String ticketTitle;
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("latest_msg")
    private String latestMessage;
    @SerializedName("msg_conversation")
    private List<SupportConversationMessages> supportConversationMessages;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public String getPriority() {
        return priority;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy, and is null when the response has no
     * msg_conversation key.
     */
    public List<SupportConversationMessages> getSupportConversationMessages() {
        return supportConversationMessages;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public int getTotalNewMessages() {
        return totalNewMessages;
    }

    public String getType() {
        return type;
    }
}
