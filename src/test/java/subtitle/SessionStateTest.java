/*
 * Checks that SessionState.reset clears the dubbing job settings but keeps the same list of output
 * languages. SessionState.INSTANCE is one shared object, so whatever this test sets stays there
 * for later tests in the JVM until reset.
 */
package subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlanor.modules.models.OutputLanguageBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** What the dubbing service reads: the job settings in SessionState. */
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
        // A one-element list holding null is enough to make it non-empty.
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
        // assertSame, not assertEquals: reset must keep the very list object, not an equal copy.
        assertSame(outputs, state.getOutputLanguages());
    }
}
