/*
 * Minimal user response: id, username and token as public String fields filled by Gson.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class User extends ApiResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("token")
    public String token;
}
