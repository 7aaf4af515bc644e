package com.fenlanor.modules.models;

import api.ApiResponse;

import billing.PurchaseHelper;

import com.android.billingclient.api.ProductDetails;

import de.c_2;

/**
 * Combines server fields with client-side billing objects in one entry.
 */
public class PlanDetails extends ApiResponse {
    @c_2("id")
    public String id;
    /**
     * The field is name while its annotation string is "title".
     */
    @c_2("title")
    public String name;
    @c_2("description")
    public String description;
    @c_2("sku")
    public String sku;
    @c_2("price")
    public String price;

    @c_2("isActive")
    public String isActive;

    @c_2("msg")
    public String msg;

    @c_2("type")
    public String type;

    /**
     * int, unlike the String flags isActive and is_inactive, so it reads 0 when absent.
     */
    @c_2("isAdditional")
    public int isAdditional;

    @c_2("valid_time")
    public String valid_time;
    @c_2("created_at")
    public String created_at;
    @c_2("updated_at")
    public String updated_at;
    @c_2("start_date_time")
    public String start_date_time;
    @c_2("is_inactive")
    public String is_inactive;
    @c_2("packageName")
    public String packageName;

    @c_2("interval")
    public String interval;

    @c_2("status")
    public String status;

    @c_2("basePlanId")
    public String basePlanId; // Base Plan ID

    @c_2("defaultPrice_currency")
    public String defaultPrice_currency;

    /**
     * long, so an absent value reads as 0.
     */
    @c_2("defaultPrice_priceMicros")
    public long defaultPrice_priceMicros;

    @c_2("currency_code")
    public String currency_code;

    /**
     * The unannotated fields below start as null or false until assigned.
     */
    public String cancel_at;
    public boolean cancel_at_period_end;

    public ProductDetails productDetails;

    public PurchaseHelper.SkuState purchaseState;

    @c_2("purchaseType")
    public String purchaseType;

    @c_2("showGetFreeOption")
    public String showGetFreeOption;
}
