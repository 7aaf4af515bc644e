/*
 * Plain holder for a locally built priority entry; toString yields the label so that a spinner
 * backed by an ArrayAdapter displays it.
 */
package com.fenlanor.modules.models;

/**
 * A support-ticket priority from the app's own list; the spinner shows its text.
 */
public class SupportTicketPriority {
    private int id;
    private String priority;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return priority;
    }
}
