/*
 * Checks two rules of the shared PreferenceStore. Only a non-blank user id counts as logged in,
 * and ongoing downloads are stored, read and removed by their file path. Every test clears the
 * store first, so values written by other tests can't leak in.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session rules PreferenceStore keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {
    private PreferenceStore store;

    @Before
    public void clearStore() {
        store = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        store.clearAll();
    }

    @Test
    public void onlyANonBlankUserIdIsLoggedIn() {
        assertFalse(store.hasUserId());
        store.setUserId("   ");
        assertFalse(store.hasUserId());
        store.setUserId("42");
        assertTrue(store.hasUserId());
    }

    @Test
    public void ongoingDownloadsAreAddedAndRemovedByPath() {
        store.addOngoingDownload("/videos/a.mp4", "video");
        store.addOngoingDownload("/videos/b.mp4", "audio");
        // An entry with an empty type is not kept: reading its path gives null, and it isn't
        // counted in the array below.
        store.addOngoingDownload("/videos/c.mp4", "");
        assertEquals("video", store.getOngoingDownload("/videos/a.mp4"));
        assertNull(store.getOngoingDownload("/videos/c.mp4"));

        store.removeOngoingDownload("/videos/a.mp4");
        assertNull(store.getOngoingDownload("/videos/a.mp4"));
        assertEquals("audio", store.getOngoingDownload("/videos/b.mp4"));
        // Of the three adds, only b remains: a was removed and c was never stored, so the array
        // holds one entry.
        assertEquals(1, store.getOngoingDownloads().length());
    }
}
