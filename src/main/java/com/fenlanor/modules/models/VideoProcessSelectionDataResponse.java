/*
 * Gathers in one API response the options that video processing selection needs: input and output
 * languages, video source options, output voices, processing tips and whether tip images are
 * enabled. It also carries the user's remaining free dubbing count and unlimited dubbing value.
 * Gson fills each list as an ArrayList. Getters return those lists, and setters replace them
 * outright without copying.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoProcessSelectionDataResponse extends ApiResponse {
    /**
     * Public as well as having a getter and setter, so code may bypass both.
     */
    @SerializedName("input_lang")
    public ArrayList<LanguageBean> inputLanguageList;
    @SerializedName("output_lang")
    private ArrayList<OutputLanguageBean> outputLanguageList;
    @SerializedName("video_source_option")
    private ArrayList<VideoSourceBean> videoSourceList;
    /**
     * Held as text like the other counts, so callers parse it before comparing.
     */
    @SerializedName("free_dubbing_left")
    private String freeDubbingLeft;
    @SerializedName("unlimited_dubbing")
    private String unlimitedDubbing;
    @SerializedName("output_voice_list")
    private ArrayList<VoiceDetails> voiceDetailsList;
    /**
     * Each TipModel entry is parsed with its own title, description and plan_image keys.
     */
    @SerializedName("processing_tips_list")
    private ArrayList<TipModel> processing_tips_list;
    /**
     * Kept as a String, not a boolean; turning it into an on/off switch is left to callers.
     */
    @SerializedName("processing_tips_image_enable")
    private String processing_tips_image_enable;

    public String getFreeDubbingLeft() {
        return freeDubbingLeft;
    }

    public ArrayList<LanguageBean> getInputLanguageList() {
        return inputLanguageList;
    }

    public ArrayList<OutputLanguageBean> getOutputLanguageList() {
        return outputLanguageList;
    }

    public ArrayList<TipModel> getProcessingTipsList() {
        return processing_tips_list;
    }

    public String getProcessing_tips_image_enable() {
        return processing_tips_image_enable;
    }

    public String getUnlimitedDubbing() {
        return unlimitedDubbing;
    }

    public ArrayList<VideoSourceBean> getVideoSourceList() {
        return videoSourceList;
    }

    public ArrayList<VoiceDetails> getVoiceDetailsList() {
        return voiceDetailsList;
    }

    public void setFreeDubbingLeft(String freeDubbingLeft) {
        this.freeDubbingLeft = freeDubbingLeft;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setInputLanguageList(ArrayList<LanguageBean> inputLanguageList) {
        this.inputLanguageList = inputLanguageList;
    }

    public void setOutputLanguageList(ArrayList<OutputLanguageBean> outputLanguageList) {
        this.outputLanguageList = outputLanguageList;
    }

    public void setProcessing_tips_image_enable(String processing_tips_image_enable) {
        this.processing_tips_image_enable = processing_tips_image_enable;
    }

    public void setProcessing_tips_list(ArrayList<TipModel> processing_tips_list) {
        this.processing_tips_list = processing_tips_list;
    }

    public void setUnlimitedDubbing(String unlimitedDubbing) {
        this.unlimitedDubbing = unlimitedDubbing;
    }

    public void setVideoSourceList(ArrayList<VideoSourceBean> videoSourceList) {
        this.videoSourceList = videoSourceList;
    }

    public void setVoiceDetailsList(ArrayList<VoiceDetails> voiceDetailsList) {
        this.voiceDetailsList = voiceDetailsList;
    }
}
