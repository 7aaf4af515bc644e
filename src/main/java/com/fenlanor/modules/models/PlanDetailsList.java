/*
 * Holds two plan lists. The key subcription_list is spelled differently from its field and must
 * stay exactly as written.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanDetailsList extends ApiResponse {
    @SerializedName("subcription_list")
    public List<PlanDetails> subscription;
    @SerializedName("addon_list")
    public List<PlanDetails> addon;
}
