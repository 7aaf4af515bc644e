/*
 * Holds one tip: a title, a description and an image reference read from JSON through Gson. It is
 * Serializable so it can be passed around as a whole object, and its getters and setters read and
 * replace each field directly.
 */
package com.fenlanor.modules.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipModel implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("plan_image")
    private String plan_image;

    public String getDescription() {
        return description;
    }

    /**
     * Exposes the plan_image field under the camelCase name getPlanImage.
     */
    public String getPlanImage() {
        return plan_image;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanImage(String plan_image) {
        this.plan_image = plan_image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
