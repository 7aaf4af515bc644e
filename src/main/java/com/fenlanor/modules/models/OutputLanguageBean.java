package com.fenlanor.modules.models;

import de.c_2;

import java.io.Serializable;

/**
 * No constructor arguments or setters, so nothing in this class changes its values; fields start
 * null or 0.
 */
public class OutputLanguageBean implements Serializable {

    @c_2("language_code")
    private String languageCode;

    @c_2("id")
    private String id;

    @c_2("language_country_code")
    private String languageCountryCode;

    @c_2("male_voice_name")
    private String maleVoiceName;

    @c_2("female_voice_name")
    private String femaleVoiceName;

    /**
     * Field name differs from the annotation string "is_voice_cloned"; the int reads 0 when
     * absent.
     */
    @c_2("is_voice_cloned")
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
