/*
 * Checks the profile fragment reached from the main screen's bottom menu. A first name written
 * into the server record must replace the stored name once the profile's own fetch lands. A picked
 * image then goes through the granted permission, the content picker, an upload whose stored
 * address serves the same bytes, and finally a bitmap in the photo view. The second test checks
 * that each menu row starts its activity or opens its web address.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.FAQActivity;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.NewMainActivityTest;
import com.fenlanor.ui.activities.PremiumActivity;
import com.fenlanor.ui.activities.ReferAndEarnActivity;
import com.fenlanor.ui.activities.TicketListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.PreferenceStore;
import testsupport.Accounts;
import testsupport.TestServer;

/** Profile: the stored name refreshed from the server, a new photo uploaded and shown, the rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Holds the PNG handed to the picker; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UserDetails user;
    /**
     * The server's record for the user: the photo test writes first_name into it before opening
     * the screen and reads profile_photo from it after the upload.
     */
    private Map<String, Object> onServer;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
        onServer = TestServer.store().users.get(user.id);
        PreferenceStore.getInstance(ApplicationProvider.getApplicationContext()).setHomeSpotlight(true);
        AppConstants.defaultEnabled = false;
    }

    /**
     * Opens the main screen on its default tab and taps the profile menu item; the assert fails
     * early if any other fragment ends up shown.
     */
    private NewMainActivity openProfile() {
        NewMainActivity screen = NewMainActivityTest.open(null);
        screen.findViewById(R.id.menu_profile).performClick();
        assertTrue(NewMainActivityTest.shown(screen) instanceof ProfileFragment);
        return screen;
    }

    @Test
    public void choosingAPhotoUploadsAndShowsIt() throws Exception {
        // Written before the screen opens, so the name can only read Ada through the profile's
        // fetch.
        onServer.put("first_name", "Ada");
        // Granted up front so that tapping the photo leads straight to the picker.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        NewMainActivity screen = openProfile();
        TextView name = screen.findViewById(R.id.tv_user_name);
        // the profile's own fetch lands before the photo is chosen, or its older answer would replace the new photo
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestServer.await(() -> !loading.isShowing() && name.getText().toString().equals("Ada " + user.last_name));

        screen.findViewById(R.id.layout_profile_picture).performClick();
        TestServer.await(() -> true, 0); // the permission answer (granted) opens the picker
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = folder.newFile("me.png");
        // A real 8 by 8 PNG, so the upload receives valid image data; its bytes are kept to
        // compare with what the server later serves.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Delivers the file's Uri as the picker's successful result.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        View progress = screen.findViewById(R.id.profile_picture_progressbar);
        // The upload is finished once the spinner is GONE and the server has recorded a photo.
        TestServer.await(() -> progress.getVisibility() == View.GONE && onServer.get("profile_photo") != null);
        // The server keeps the photo address in encrypted form, so it is decrypted with the app's
        // helper before it is fetched.
        String url = AppUtils.decryptString((String) onServer.get("profile_photo"), screen);
        // Downloads from that address and compares the result byte for byte with the picked file.
        try (InputStream kept = new URL(url).openStream()) {
            assertArrayEquals(bytes, kept.readAllBytes());
        }
        ImageView shown = screen.findViewById(R.id.iv_profile_picture);
        TestServer.await(() -> shown.getDrawable() instanceof BitmapDrawable); // the placeholder is a shape
    }

    @Test
    public void rowsOpenTheirScreens() {
        NewMainActivity screen = openProfile();
        // Parallel arrays: rows[i] must open opens[i], so both arrays have to keep the same order
        // and length.
        int[] rows = {R.id.tv_purchase, R.id.tv_support, R.id.tv_FAQs, R.id.tv_refer_and_earn};
        Class<?>[] opens = {PremiumActivity.class, TicketListActivity.class, FAQActivity.class, ReferAndEarnActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Privacy policy and terms open by address rather than by class, so the started intent's
        // data string is compared with the string resources.
        screen.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(screen.getString(R.string.privacy_policy_url), shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.tv_terms).performClick();
        assertEquals(screen.getString(R.string.terms_url), shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
