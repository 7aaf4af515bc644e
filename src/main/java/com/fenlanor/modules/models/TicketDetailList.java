/*
 * Pairs a ticket list with a text flag for whether ticket creation is allowed. The list is
 * reachable only through its getter and is null unless set; the flag is public.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketDetailList extends ApiResponse {
    @SerializedName("ticket_list")
    private List<TicketDetails> ticketDetailsList;
    @SerializedName("is_ticket_creation_allowed")
    public String isTicketCreationAllowed;

    public String getIsTicketCreationAllowed() {
        return isTicketCreationAllowed;
    }

    public List<TicketDetails> getTicketDetailsList() {
        return ticketDetailsList;
    }
}
