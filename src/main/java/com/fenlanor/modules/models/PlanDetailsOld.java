/*
 * Holds an older plan shape as public fields. It binds name directly and adds
 * subscription_settings and price_id, but lacks sku, the billing-library fields and the micros
 * price found in PlanDetails.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class PlanDetailsOld extends ApiResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("subscription_settings")
    public String subscription_settings;
    @SerializedName("price")
    public String price;
    @SerializedName("price_id")
    public String price_id;
    @SerializedName("currency_code")
    public String currency_code;
    @SerializedName("isActive")
    public String isActive;
    @SerializedName("msg")
    public String msg;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("type")
    public String type;
    @SerializedName("valid_time")
    public String valid_time;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("start_date_time")
    public String start_date_time;
    @SerializedName("is_inactive")
    public String is_inactive;

    @SerializedName("interval")
    public String interval;


    /**
     * Unannotated, like their counterparts in PlanDetails; cancel_at is text and
     * cancel_at_period_end defaults to false.
     */
    public String cancel_at;
    public boolean cancel_at_period_end;

}
