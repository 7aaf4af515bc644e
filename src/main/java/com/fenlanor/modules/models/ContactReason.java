/*
 * Gson model for one support reason. toString returns the reason text so that an ArrayAdapter
 * shows it in the spinner. It inherits the ApiResponse envelope fields.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

/**
 * A support-ticket reason from the server's list; the spinner shows its text.
 */
public class ContactReason extends ApiResponse {
    @SerializedName("id")
    private String id;
    @SerializedName("reason")
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
