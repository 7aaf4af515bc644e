/*
 * Carries a feature's type, type id and status from an API response, with a getter and setter for
 * each.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

public class UpcomingFeatureDetailModel extends ApiResponse {
    /**
     * There is no SerializedName here, so Gson matches these fields to JSON keys spelled exactly
     * like the field names, such as feature_type.
     */
    private String feature_type;
    private String status;
    private String feature_type_id;

    public String getFeature_type() {
        return feature_type;
    }

    public String getFeature_type_id() {
        return feature_type_id;
    }

    public String getStatus() {
        return status;
    }

    public void setFeature_type(String feature_type) {
        this.feature_type = feature_type;
    }

    public void setFeature_type_id(String feature_type_id) {
        this.feature_type_id = feature_type_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
