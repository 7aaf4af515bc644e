package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Holds the same id, username and token annotation keys as UserDetails, without the other profile
 * fields.
 */
public class User extends ApiResponse {
    @c_2("id")
    public String id;
    @c_2("username")
    public String username;
    @c_2("token")
    public String token;
}
