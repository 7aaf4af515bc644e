/*
 * Wraps a response envelope: result text, message text and one BucketVideoDetail payload under the
 * data key, with a getter and setter for each private field.
 */
package com.fenlanor.modules.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BucketVideoDetailRetrofit implements Serializable {

    /**
     * Null unless set, so check it before dereferencing the payload.
     */
    @SerializedName("data")
    private BucketVideoDetail data;

    @SerializedName("message")
    private String message;

    @SerializedName("result")
    private String result;

    public BucketVideoDetail getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setData(BucketVideoDetail data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
