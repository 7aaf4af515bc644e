/*
 * Represents one purchasable plan as public fields bound to JSON. Alongside them are unannotated
 * fields holding a Play Billing ProductDetails, a PurchaseHelper.SkuState and cancellation values.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import billing.PurchaseHelper;

import com.android.billingclient.api.ProductDetails;

import com.google.gson.annotations.SerializedName;

public class PlanDetails extends ApiResponse {
    @SerializedName("id")
    public String id;
    /**
     * The JSON key title binds to the field called name.
     */
    @SerializedName("title")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("sku")
    public String sku;
    @SerializedName("price")
    public String price;

    /**
     * The status-like fields mix types: isActive and is_inactive are strings while isAdditional is
     * an int, so each needs its own kind of test.
     */
    @SerializedName("isActive")
    public String isActive;

    @SerializedName("msg")
    public String msg;

    @SerializedName("type")
    public String type;

    @SerializedName("isAdditional")
    public int isAdditional;

    @SerializedName("valid_time")
    public String valid_time;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("start_date_time")
    public String start_date_time;
    @SerializedName("is_inactive")
    public String is_inactive;
    @SerializedName("packageName")
    public String packageName;

    @SerializedName("interval")
    public String interval;

    @SerializedName("status")
    public String status;

    @SerializedName("basePlanId")
    public String basePlanId; // Base Plan ID

    @SerializedName("defaultPrice_currency")
    public String defaultPrice_currency;

    /**
     * A long rather than a String, so a missing key gives 0 instead of null.
     */
    @SerializedName("defaultPrice_priceMicros")
    public long defaultPrice_priceMicros;

    @SerializedName("currency_code")
    public String currency_code;

    /**
     * This field and the next three have no key annotation. The two fields typed by the billing
     * classes start as null.
     */
    public String cancel_at;
    public boolean cancel_at_period_end;

    public ProductDetails productDetails;

    public PurchaseHelper.SkuState purchaseState;

    @SerializedName("purchaseType")
    public String purchaseType;

    @SerializedName("showGetFreeOption")
    public String showGetFreeOption;
}
