/*
 * Parses one speech-to-speech answer object into a sentence and its per-language translations,
 * decoding each translation's audio from base64 into bytes. Required keys are read with getString
 * or getJSONArray, the rest with opt methods.
 */
package com.fenlanor.modules.common;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import subtitle.BaseMessage;

/**
 * One recognized sentence with its translations, as the speech-to-speech endpoint answers it
 * (see TranslationClient): sentence_index, is_last_sentence, text, and translations, each with
 * language_code, text, start_time, end_time, speaker_tag and audio (base64). The fields are plain
 * so that the list goes to the voice-cloning server and back through Gson unchanged.
 */
public class SpeechMessage extends BaseMessage {
    private String sentenceIndex;
    private boolean lastSentence;
    private String text;
    /**
     * Starts empty; an empty translations array leaves it empty.
     */
    private List<Translation> translations = new ArrayList<>();

    public SpeechMessage(JSONObject serverResponse, String displayName, String messageType) throws JSONException {
        setDisplayName(displayName);
        setMessageType(messageType);
        // sentence_index, translations, language_code and audio are required: a missing one throws
        // JSONException and no message is built. The other keys default to empty text or false.
        sentenceIndex = serverResponse.getString("sentence_index");
        lastSentence = serverResponse.optBoolean("is_last_sentence");
        text = serverResponse.optString("text");
        JSONArray array = serverResponse.getJSONArray("translations");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Translation translation = new Translation();
            translation.setLanguageCode(item.getString("language_code"));
            translation.setText(item.optString("text"));
            translation.setSentenceStartTime(item.optString("start_time"));
            translation.setSentenceEndTime(item.optString("end_time"));
            translation.setSpeakerTag(item.optString("speaker_tag"));
            // Base64.DEFAULT accepts standard base64 with line breaks. Malformed input makes
            // decode throw IllegalArgumentException, which the constructor does not catch.
            translation.setAudioBuffer(Base64.decode(item.getString("audio"), Base64.DEFAULT));
            translations.add(translation);
        }
    }

    public String getSentenceIndex() {
        return sentenceIndex;
    }

    public boolean isLastSentence() {
        return lastSentence;
    }

    public String getText() {
        return text;
    }

    public List<Translation> getTranslations() {
        return translations;
    }
}
