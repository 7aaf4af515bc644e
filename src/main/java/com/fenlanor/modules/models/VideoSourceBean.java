package com.fenlanor.modules.models;

import de.c_2;

public class VideoSourceBean {
    @c_2("id")
    private String id;
    @c_2("video_platform")
    private String videoPlatform;
    @c_2("url_type")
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
     * Returns only the platform name, so anything that renders this bean through toString displays
     * just that name.
     */
    @Override
    public String toString() {
        return videoPlatform;
    }
}
