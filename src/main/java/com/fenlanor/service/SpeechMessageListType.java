package com.fenlanor.service;

import com.fenlanor.modules.common.SpeechMessage;

import java.util.List;

import typetoken.a_2;

class SpeechMessageListType extends a_2<List<SpeechMessage>> {
    /**
     * Keeps the callback that built this instance; the type argument is List<SpeechMessage>.
     */
    final VoiceCloneCallback voiceCloneCallback;

    SpeechMessageListType(VoiceCloneCallback voiceCloneCallback) {
        super();
        this.voiceCloneCallback = voiceCloneCallback;
    }
}
