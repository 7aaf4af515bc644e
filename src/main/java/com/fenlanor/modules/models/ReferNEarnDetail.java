package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Three message strings; each may be null independently.
 */
public class ReferNEarnDetail extends ApiResponse {
    @c_2("ref_msg_1") public String ref_msg_1;
    @c_2("ref_msg_2") public String ref_msg_2;
    @c_2("ref_msg_3") public String ref_msg_3;
}
