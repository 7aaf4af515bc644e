/*
 * Plain mutable holder for one sentence: start and end times and language code as strings, a
 * speaker tag, the text, an mp3 path, a GCS path and the raw audio bytes. There is no constructor
 * with arguments, so every field is null until its setter runs, and nothing checks that the values
 * agree with each other.
 */
package com.fenlanor.modules.common;

public class Translation {
    /**
     * Times are kept as strings as given; nothing parses them or checks that start comes before
     * end.
     */
    private String sentenceStartTime;

    private String sentenceEndTime;
    private String languageCode;

    private String speakerTag;
    private String text;

    private String mp3PathOfSentence;

    private String gcsPath;

    public byte[] getAudioBuffer() {
        return audioBuffer;
    }

    /**
     * The setter stores the caller's array reference, so later writes to that array show through
     * getAudioBuffer.
     */
    private byte[] audioBuffer;

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMp3PathOfSentence() {
        return mp3PathOfSentence;
    }

    public String getSentenceEndTime() {
        return sentenceEndTime;
    }

    public String getSentenceStartTime() {
        return sentenceStartTime;
    }

    public String getSpeakerTag() {
        return speakerTag;
    }

    public String getText() {
        return text;
    }

    public void setAudioBuffer(byte[] audioBuffer) {
        this.audioBuffer = audioBuffer;
    }

    public void setGcsPath(String gcsPath) {
        this.gcsPath = gcsPath;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMp3PathOfSentence(String mp3PathOfSentence) {
        this.mp3PathOfSentence = mp3PathOfSentence;
    }

    public void setSentenceEndTime(String sentenceEndTime) {
        this.sentenceEndTime = sentenceEndTime;
    }

    public void setSentenceStartTime(String sentenceStartTime) {
        this.sentenceStartTime = sentenceStartTime;
    }

    public void setSpeakerTag(String speakerTag) {
        this.speakerTag = speakerTag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
