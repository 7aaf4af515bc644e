package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

import java.util.List;

/**
 * Ticket header plus its message thread. Every value except the new-message count is a String, so
 * sorting by time or priority needs parsing first.
 */
public class TicketDetails extends ApiResponse {
    /**
     * An int, so it reads 0 both when never assigned and when there are no new messages.
     */
    @c_2("total_new_msg")
    private int totalNewMessages;
    @c_2("id")
    private String id;
    @c_2("sender_name")
    private String senderName;
    @c_2("email")
    private String email;
    @c_2("ticket_number")
    private String ticketNumber;
    @c_2("ticket_desc")
    private String ticketDesc;
    @c_2("priority")
    private String priority;
    @c_2("type")
    private String type;
    @c_2("status")
    private String status;
    @c_2("latest_time")
    private String lastMessageTime;
    @c_2("ticket_title")
    private String ticketTitle;
    @c_2("created_time")
    private String createdTime;
    @c_2("latest_msg")
    private String latestMessage;
    @c_2("msg_conversation")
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
     * Returns the stored list itself, not a copy, and it may be null; changes a caller makes show
     * up in this object.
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
