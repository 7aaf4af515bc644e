/*
 * Describes one selectable input language: its code, id, display name and three capability flags.
 * The fields are private, with getters and setters, and toString returns only the display name.
 */
package com.fenlanor.modules.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LanguageBean implements Serializable {

    @SerializedName("language_code")
    private String languageCode;

    @SerializedName("id")
    private String id;

    @SerializedName("lang_display_name")
    private String langDisplayName;

    /**
     * Stored as an int, like the two flags below, so callers test numbers rather than booleans,
     * and a missing key leaves 0. This flag has no setter.
     */
    @SerializedName("is_auto_detected")
    private int isAutoDetected;

    /**
     * The JSON key is_diarization binds to a field whose name adds Supported. If the key string is
     * changed, the value stops binding.
     */
    @SerializedName("is_diarization")
    private int isDiarizationSupported;

    @SerializedName("is_auto_punctuation")
    private int isAutoPunctuationSupported;

    /**
     * Sets only the code and the display name; id stays null and all three flags stay 0.
     */
    public LanguageBean(String languageCode, String langDisplayName) {
        this.languageCode = languageCode;
        this.langDisplayName = langDisplayName;
    }

    public String getId() {
        return id;
    }

    public int getIsAutoDetected() {
        return isAutoDetected;
    }

    public int getIsAutoPunctuationSupported() {
        return isAutoPunctuationSupported;
    }

    public int getIsDiarizationSupported() {
        return isDiarizationSupported;
    }

    public String getLangDisplayName() {
        return langDisplayName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAutoPunctuationSupported(int isAutoPunctuationSupported) {
        this.isAutoPunctuationSupported = isAutoPunctuationSupported;
    }

    public void setIsDiarizationSupported(int isDiarizationSupported) {
        this.isDiarizationSupported = isDiarizationSupported;
    }

    public void setLangDisplayName(String langDisplayName) {
        this.langDisplayName = langDisplayName;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Returns langDisplayName alone, so anything that renders the bean as text shows that name, or
     * null for a bean built without one.
     */
    @Override
    public String toString() {
        return langDisplayName;
    }
}
