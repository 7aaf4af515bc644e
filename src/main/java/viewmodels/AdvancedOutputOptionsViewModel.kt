/*
 * Keeps the full voice list of one output language in LiveData and derives from it the distinct
 * accents, the voices of one accent and the voice picked. setVoices must run first, because
 * setAccent filters only the list setVoices stored. The view then calls setAccent for each spinner
 * choice and selectVoice for a tap.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AppUtils
import com.fenlanor.modules.app.PaniniApp
import com.fenlanor.modules.models.VoiceDetails

/**
 * Voices of one output language on the advanced options page: the accents they come in, the
 * voices of the chosen accent, and the voice picked (the first of an accent until the user picks).
 */
class AdvancedOutputOptionsViewModel : ViewModel() {
    private var allVoices = ArrayList<VoiceDetails>()
    private val _accents = MutableLiveData<ArrayList<String>>()
    private val _voiceList = MutableLiveData<ArrayList<VoiceDetails>>()
    private val _selectedVoice = MutableLiveData<VoiceDetails?>()

    val accents: LiveData<ArrayList<String>> get() = _accents
    val voiceList: LiveData<ArrayList<VoiceDetails>> get() = _voiceList
    val selectedVoice: LiveData<VoiceDetails?> get() = _selectedVoice

    /** Position of the voice whose sample plays in the list; the list's adapter tracks it itself. */
    val playingPosition: LiveData<Int?> = MutableLiveData()

    /** A new list (other language or gender) offers its accents; the spinner then picks one. */
    fun setVoices(voices: ArrayList<VoiceDetails>) {
        allVoices = voices
        // mapNotNull drops voices that have no accent, so such a voice never appears under any
        // accent. distinct keeps first-seen order, so accents US, GB, US give [US, GB].
        _accents.value = ArrayList(voices.mapNotNull { it.accent }.distinct())
        // An empty list offers no accents, so no setAccent call follows to replace the old voices;
        // they are cleared here instead. A non-empty list keeps the old voice list until setAccent
        // runs.
        if (voices.isEmpty()) _voiceList.value = ArrayList()
    }

    fun setAccent(accent: String) {
        _voiceList.value = ArrayList(allVoices.filter { it.accent == accent })
    }

    fun selectVoice(voice: VoiceDetails) {
        _selectedVoice.value = voice
    }

    fun trackEvent(eventName: String, details: String) {
        AppUtils.logTrackEvent(PaniniApp.getInstance(), eventName, details)
    }
}
