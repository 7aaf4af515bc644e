package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

import java.util.List;

public class PlanDetailsList extends ApiResponse {
    /**
     * Field name subscription differs from its annotation string; either list may be null.
     */
    @c_2("subcription_list")
    public List<PlanDetails> subscription;
    @c_2("addon_list")
    public List<PlanDetails> addon;
}
