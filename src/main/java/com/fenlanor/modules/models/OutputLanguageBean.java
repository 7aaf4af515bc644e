/*
 * Describes one output language: its codes, an id, male and female voice names, and a
 * voice-cloning flag stored as an int. It has only getters, with no setters and no constructor
 * arguments, so outside this class only reflection can fill its fields; otherwise they stay null
 * and 0.
 */
package com.fenlanor.modules.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutputLanguageBean implements Serializable {

    @SerializedName("language_code")
    private String languageCode;

    @SerializedName("id")
    private String id;

    @SerializedName("language_country_code")
    private String languageCountryCode;

    @SerializedName("male_voice_name")
    private String maleVoiceName;

    @SerializedName("female_voice_name")
    private String femaleVoiceName;

    @SerializedName("is_voice_cloned")
    private int isVoiceCloningSupported;

    public String getFemaleVoiceName() {
        return femaleVoiceName;
    }

    public String getId() {
        return id;
    }

    public int getIsVoiceCloningSupported() {
        return isVoiceCloningSupported;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageCountryCode() {
        return languageCountryCode;
    }

    public String getMaleVoiceName() {
        return maleVoiceName;
    }

}
