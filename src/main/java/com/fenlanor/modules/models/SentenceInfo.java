/*
 * Holds one sentence with its start and end times as text. Nothing parses the times or checks that
 * start comes before end, so callers must check the ordering themselves.
 */
package com.fenlanor.modules.models;

public class SentenceInfo {

    private String startTime;
    private String endTime;
    private String sentence;

    public String getEndTime() {
        return endTime;
    }

    public String getSentence() {
        return sentence;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
