/*
 * Holds three message strings bound to the keys ref_msg_1 to ref_msg_3, with no logic.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class ReferNEarnDetail extends ApiResponse {
    @SerializedName("ref_msg_1") public String ref_msg_1;
    @SerializedName("ref_msg_2") public String ref_msg_2;
    @SerializedName("ref_msg_3") public String ref_msg_3;
}
