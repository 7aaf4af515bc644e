package com.fenlanor.modules.models;

import de.c_2;

import java.io.Serializable;

/**
 * Serializing this object also serializes data, so when data is non-null BucketVideoDetail must be
 * Serializable too or writing fails with NotSerializableException.
 */
public class BucketVideoDetailRetrofit implements Serializable {

    @c_2("data")
    private BucketVideoDetail data;

    @c_2("message")
    private String message;

    @c_2("result")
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
