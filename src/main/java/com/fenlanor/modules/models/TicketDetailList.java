package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

import java.util.List;

public class TicketDetailList extends ApiResponse {
    @c_2("ticket_list")
    private List<TicketDetails> ticketDetailsList;
    /**
     * A String rather than a boolean, so compare its text and allow for null.
     */
    @c_2("is_ticket_creation_allowed")
    public String isTicketCreationAllowed;

    public String getIsTicketCreationAllowed() {
        return isTicketCreationAllowed;
    }

    public List<TicketDetails> getTicketDetailsList() {
        return ticketDetailsList;
    }
}
