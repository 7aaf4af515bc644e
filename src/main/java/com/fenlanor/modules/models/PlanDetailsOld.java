package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Here name is annotated "name" rather than "title" as in PlanDetails, and price_id and
 * subscription_settings replace sku and the billing objects.
 */
public class PlanDetailsOld extends ApiResponse {
    @c_2("id")
    public String id;
    @c_2("name")
    public String name;
    @c_2("subscription_settings")
    public String subscription_settings;
    @c_2("price")
    public String price;
    @c_2("price_id")
    public String price_id;
    @c_2("currency_code")
    public String currency_code;
    @c_2("isActive")
    public String isActive;
    @c_2("msg")
    public String msg;
    @c_2("updated_at")
    public String updated_at;
    @c_2("type")
    public String type;
    @c_2("valid_time")
    public String valid_time;
    @c_2("created_at")
    public String created_at;
    @c_2("start_date_time")
    public String start_date_time;
    @c_2("is_inactive")
    public String is_inactive;

    @c_2("interval")
    public String interval;


    /**
     * Unannotated; these start as null and false until assigned.
     */
    public String cancel_at;
    public boolean cancel_at_period_end;

}
