/*
 * Maps one category record to public String fields. Even amount, id and user_id stay as text, so a
 * caller must parse them before doing arithmetic or numeric comparison.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class CategoryDetail extends ApiResponse {
    @SerializedName("amount")
    public String amount;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("icon")
    public String icon;
    @SerializedName("id")
    public String id;
    @SerializedName("pay_type")
    public String pay_type;
    @SerializedName("privacy")
    public String privacy;
    @SerializedName("title")
    public String title;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("user_id")
    public String user_id;
}
