/*
 * Gives Gson the full generic type List<SpeechMessage> for parsing a JSON array, and keeps the
 * VoiceCloneCallback it is created with.
 */
package com.fenlanor.service;

import com.fenlanor.modules.common.SpeechMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SpeechMessageListType extends TypeToken<List<SpeechMessage>> {
    final VoiceCloneCallback voiceCloneCallback;

    SpeechMessageListType(VoiceCloneCallback voiceCloneCallback) {
        super();
        this.voiceCloneCallback = voiceCloneCallback;
    }
}
