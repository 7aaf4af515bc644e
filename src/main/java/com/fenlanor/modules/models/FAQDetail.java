/*
 * Holds one FAQ entry. isExpanded is also JSON-bound but starts false, so it reads false unless
 * the JSON or other code sets it.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class FAQDetail extends ApiResponse {
    @SerializedName("id") public String id;
    @SerializedName("title") public String title;
    @SerializedName("plan_description") public String plan_description;
    @SerializedName("isExpanded") public boolean isExpanded = false;
}
