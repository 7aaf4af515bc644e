/*
 * Holds one onboarding entry: an int image value and two description strings. The constructor sets
 * all three and setters can replace them. Implementing Serializable lets instances go through Java
 * object serialization, which all three field types support.
 */
package com.fenlanor.modules.models;

import java.io.Serializable;

public class OnBoardingModel implements Serializable {

    private int image;
    private String description;
    private String subDescription;

    public OnBoardingModel(int image, String description, String subDescription) {
        this.image = image;
        this.description = description;
        this.subDescription = subDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getImage() {
        return image;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }
}
