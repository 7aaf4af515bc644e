/*
 * One video source option, a platform name and a URL type, read from the selection response or
 * built in code.
 */
package com.fenlanor.modules.models;

import com.google.gson.annotations.SerializedName;

public class VideoSourceBean {
    @SerializedName("id")
    private String id;
    @SerializedName("video_platform")
    private String videoPlatform;
    @SerializedName("url_type")
    private String urlType;

    public VideoSourceBean(String videoPlatform, String urlType, String id) {
        this.videoPlatform = videoPlatform;
        this.urlType = urlType;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    /**
     * Returns only the platform name, so converting the bean to a string shows that text alone, or
     * null when it is unset.
     */
    @Override
    public String toString() {
        return videoPlatform;
    }
}
