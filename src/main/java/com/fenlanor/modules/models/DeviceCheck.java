/*
 * Carries one flag bound to the capitalized JSON key UserExistWithDevice.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class DeviceCheck extends ApiResponse {
    @SerializedName("UserExistWithDevice")
    public boolean userExistWithDevice;
}
