package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

public class FAQDetail extends ApiResponse {
    @c_2("id") public String id;
    @c_2("title") public String title;
    @c_2("plan_description") public String plan_description;
    /**
     * Starts false for every new item; toggling it changes only this instance.
     */
    @c_2("isExpanded") public boolean isExpanded = false;
}
