package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

public class DeviceCheck extends ApiResponse {
    /**
     * Primitive boolean, so an absent value reads as false and cannot be told apart from a real
     * false.
     */
    @c_2("UserExistWithDevice")
    public boolean userExistWithDevice;
}
