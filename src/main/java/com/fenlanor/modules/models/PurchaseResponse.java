/*
 * Carries three duration values, for add-on, free and subscription time, as private Strings with
 * getters and setters. The fields have no key annotations, so any name-based mapping must match
 * the underscored field names exactly. No unit is fixed here.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

public class PurchaseResponse extends ApiResponse {

    private String addon_duration;
    private String free_duration;
    private String subscription_duration;

    public String getAddon_duration() {
        return addon_duration;
    }

    public String getFree_duration() {
        return free_duration;
    }

    public String getSubscription_duration() {
        return subscription_duration;
    }

    public void setAddon_duration(String addon_duration) {
        this.addon_duration = addon_duration;
    }

    public void setFree_duration(String free_duration) {
        this.free_duration = free_duration;
    }

    public void setSubscription_duration(String subscription_duration) {
        this.subscription_duration = subscription_duration;
    }
}
