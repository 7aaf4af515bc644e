package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Every field, including amount and the ids, is a String; numeric use needs parsing and a null
 * check.
 */
public class CategoryDetail extends ApiResponse {
    @c_2("amount")
    public String amount;
    @c_2("created_at")
    public String created_at;
    @c_2("icon")
    public String icon;
    @c_2("id")
    public String id;
    @c_2("pay_type")
    public String pay_type;
    @c_2("privacy")
    public String privacy;
    @c_2("title")
    public String title;
    @c_2("updated_at")
    public String updated_at;
    @c_2("user_id")
    public String user_id;
}
