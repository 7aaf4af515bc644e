/*
 * Describes one subscription record: ids, payment type, a payment reference, start, end and
 * validity times, timestamps, and a nested SubscriptionData block with plan details. Every field
 * is private, with one getter and one setter each. All are Strings except subscription_data, which
 * holds the nested object. Nothing is parsed or validated, so dates, times and prices stay as the
 * server's text, and any comparison or arithmetic needs the caller to parse them. The outer record
 * and the nested block each carry their own time fields, and this class does not reconcile them.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class OngoingSubscriptionDetails extends ApiResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("payment_type")
    private String payment_type;
    @SerializedName("stripe_reference")
    private String stripe_reference;
    @SerializedName("related_id")
    private String related_id;
    /**
     * Both boundaries are raw strings. Nothing checks that start comes before end, so a
     * caller-side parser must handle whatever format arrives.
     */
    @SerializedName("start_date_time")
    private String start_date_time;
    @SerializedName("end_date_time")
    private String end_date_time;
    /**
     * A valid_time exists both here and inside SubscriptionData. They bind to separate JSON
     * objects, so reading one tells you nothing about the other.
     */
    @SerializedName("valid_time")
    private String valid_time;
    @SerializedName("created_at")
    private String created_at;

    /**
     * Null unless set, so check it before calling its getters.
     */
    @SerializedName("subscription_data")
    private SubscriptionData subscription_data;

    @SerializedName("updated_at")
    private String updated_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

    public String getId() {
        return id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getRelated_id() {
        return related_id;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getStripe_reference() {
        return stripe_reference;
    }

    public SubscriptionData getSubscription_data() {
        return subscription_data;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEnd_date_time(String end_date_time) {
        this.end_date_time = end_date_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setRelated_id(String related_id) {
        this.related_id = related_id;
    }

    public void setStart_date_time(String start_date_time) {
        this.start_date_time = start_date_time;
    }

    public void setStripe_reference(String stripe_reference) {
        this.stripe_reference = stripe_reference;
    }

    public void setSubscription_data(SubscriptionData subscription_data) {
        this.subscription_data = subscription_data;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    /**
     * A static nested class, so it can be created with new without an enclosing
     * OngoingSubscriptionDetails instance.
     */
    public static class SubscriptionData {
        /**
         * Uses the keys start_date and end_date, while the outer record uses start_date_time and
         * end_date_time, so the two pairs come from different JSON keys.
         */
        @SerializedName("end_date")
        private String end_date;

        @SerializedName("interval")
        private String interval;

        /**
         * Price is text, so sorting or summing prices needs parsing first. In string order "10"
         * sorts before "9", because '1' is less than '9'.
         */
        @SerializedName("price")
        private String price;

        @SerializedName("price_id")
        private String price_id;

        @SerializedName("product_name")
        private String product_name;

        @SerializedName("start_date")
        private String start_date;

        /**
         * Status arrives as free text. Nothing here checks its values, so callers compare the
         * strings directly.
         */
        @SerializedName("status")
        private String status;

        /**
         * Kept as a String like the other fields, with no unit checked here.
         */
        @SerializedName("subscription_duration")
        private String subscription_duration;

        @SerializedName("valid_time")
        private String valid_time;

        public String getEnd_date() {
            return end_date;
        }

        public String getInterval() {
            return interval;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscription_duration() {
            return subscription_duration;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_id(String price_id) {
            this.price_id = price_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscription_duration(String subscription_duration) {
            this.subscription_duration = subscription_duration;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }
    }

}
