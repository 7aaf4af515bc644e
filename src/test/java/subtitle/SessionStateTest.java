package subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlanor.modules.models.OutputLanguageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** What the dubbing service reads: the job settings in SessionState and the transcripts it builds per language. */
public class SessionStateTest {

    @Test
    public void resetClearsTheJobButKeepsOutputLanguages() {
        SessionState state = SessionState.INSTANCE;
        ArrayList<OutputLanguageBean> outputs = new ArrayList<>(Collections.singletonList(new OutputLanguageBean()));
        state.setOutputLanguages(outputs);
        state.setLanguageNames(new String[]{"es", "fr"});
        state.setTranslationEnabled(true);
        state.setAutoTranslate(true);
        state.setSelectedLanguages(new String[]{"en-US"});
        state.setTranslationRunning(true);
        state.setStartTimeMillis(60_000L);
        state.setVoiceDetails(Collections.singletonList(null));

        state.reset();

        // the service refuses a job while languageNames is null or voiceDetails is empty
        assertNull(state.getLanguageNames());
        assertTrue(state.getVoiceDetails().isEmpty());
        assertFalse(state.getTranslationEnabled());
        assertFalse(state.getAutoTranslate());
        assertEquals(0, state.getSelectedLanguages().length);
        assertFalse(state.isTranslationRunning());
        assertEquals(0L, state.getStartTimeMillis());
        assertSame(outputs, state.getOutputLanguages());
    }

    @Test
    public void transcriptGrowsInPlace() {
        Transcript transcript = new Transcript();
        // the service appends " " + sentence to text and translation, which start empty
        transcript.setText(transcript.getText() + " " + "Hello");
        transcript.setTranslation(transcript.getTranslation() + " " + "Hola");
        Transcript.Cue cue = new Transcript.Cue();
        cue.setStart("00:00:01.00");
        transcript.getSentences().add(cue);
        List<Byte> audio = transcript.getAudioData();
        audio.add((byte) 7);

        assertEquals(" Hello", transcript.getText());
        assertEquals(" Hola", transcript.getTranslation());
        assertEquals(1, transcript.getSentences().size());
        assertEquals("", transcript.getSentences().get(0).getEnd());
        assertEquals(1, transcript.getAudioData().size());
    }
}
