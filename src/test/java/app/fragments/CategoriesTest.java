/*
 * Exercises the categories chip of the library's uploads tab against the server's stored
 * categories and videos. It covers creating a category with a title, privacy and icon, editing and
 * deleting one, and opening one to list and remove its videos. It also checks the errors on an
 * empty title and on a failed list. Screens come from LibraryScreens. rows waits until the list
 * both reports and lays out the expected count, and mine finds the user's category on the server
 * by title.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.NewMainActivity;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.PreferenceStore;
import standin.server.Categories;
import standin.server.Videos;
import testsupport.Accounts;
import testsupport.TestServer;

/** Categories: list mine, create, edit, delete, open one to see its videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CategoriesTest {
    private UserDetails user;
    /**
     * The server's categories area: byId holds each category's fields, and videoIds holds the list
     * of video ids for each category.
     */
    private final Categories categories = TestServer.store().area(Categories.class);

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
    }

    private static NewMainActivity categoriesTab() {
        NewMainActivity screen = LibraryScreens.uploadsTab();
        screen.findViewById(R.id.chipCategories).performClick();
        assertTrue(LibraryScreens.shown(screen) instanceof CategoriesFragment);
        return screen;
    }

    private static RecyclerView rows(NewMainActivity screen, int count) {
        RecyclerView list = LibraryScreens.shown(screen).getView().findViewById(R.id.recyclerViewList);
        // Waits until the adapter holds count items and the same number of rows are laid out, so
        // that getChildAt(i) finds row i.
        TestServer.await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private Map<String, Object> mine(String title) {
        // Returns the first category of this user with the given title, or null. This lets a
        // rename or a delete be awaited on the server.
        for (Map<String, Object> c : categories.byId.values()) {
            if (user.id.equals(c.get("user_id")) && title.equals(c.get("title"))) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void createsACategoryWithTitleIconAndPrivacy() throws Exception {
        NewMainActivity screen = categoriesTab();
        View empty = LibraryScreens.shown(screen).getView().findViewById(R.id.layoutNoData);
        // A new user has no categories, so the empty layout shows first.
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tvCreateCategory).performClick();
        assertTrue(LibraryScreens.shown(screen) instanceof CreateCategoryFragment);

        ((EditText) screen.findViewById(R.id.edtTitle)).setText("Travel");
        screen.findViewById(R.id.edtPrivacy).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_private);
        RecyclerView icons = screen.findViewById(R.id.category_icon_listview);
        // The test expects the icon at index 1 to be the animal drawable, which is compared byte
        // for byte below.
        icons.getChildAt(1).performClick();
        screen.findViewById(R.id.btnCreate).performClick();

        TestServer.await(() -> LibraryScreens.shown(screen) instanceof CategoriesFragment);
        TextView row = rows(screen, 1).getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Travel", row.getText().toString());
        Map<String, Object> created = mine("Travel");
        assertEquals("private", created.get("privacy"));
        String icon = (String) created.get("icon");
        // The category keeps its icon as a path, and the last segment of that path names the
        // uploaded file in the server's files folder.
        Path uploaded = TestServer.get().filesDir().resolve(icon.substring(icon.lastIndexOf('/') + 1));
        try (InputStream drawable = screen.getResources().openRawResource(R.drawable.animal)) {
            assertArrayEquals(drawable.readAllBytes(), Files.readAllBytes(uploaded));
        }
    }

    @Test
    public void editsAndDeletesACategory() {
        // The public category Music is made on the server, with no videos, before the tab opens.
        LibraryScreens.category(user.id, "Music", "public");
        NewMainActivity screen = categoriesTab();
        rows(screen, 1).getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_edit);
        EditText title = screen.findViewById(R.id.edtTitle);
        assertEquals("Music", title.getText().toString());
        // Editing reuses the create form, filled with the old title; the privacy must stay public
        // after saving.
        title.setText("Concerts");
        screen.findViewById(R.id.btnCreate).performClick();
        TestServer.await(() -> mine("Concerts") != null);
        assertEquals("public", mine("Concerts").get("privacy"));

        TestServer.await(() -> LibraryScreens.shown(screen) instanceof CategoriesFragment);
        rows(screen, 1).getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete. The category leaves the server, and the list
        // empties to the no-data layout.
        TestServer.await(() -> mine("Concerts") == null);
        rows(screen, 0);
        View empty = LibraryScreens.shown(screen).getView().findViewById(R.id.layoutNoData);
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensACategoryToSeeItsVideosAndDeletesFromIt() {
        String kept = LibraryScreens.video(user.id, false);
        String gone = LibraryScreens.video(user.id, false);
        // Trips holds both videos. id is its server id and the key into videoIds.
        String id = LibraryScreens.category(user.id, "Trips", "private", kept, gone);
        NewMainActivity screen = categoriesTab();
        rows(screen, 1).getChildAt(0).performClick();
        assertTrue(LibraryScreens.shown(screen) instanceof AllVideosFragment);
        assertEquals("Trips", ((TextView) screen.findViewById(R.id.tvVideosOf)).getText().toString());
        RecyclerView videos = rows(screen, 2);

        videos.getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button on this confirm removes the video from the category only. That video
        // must still exist on the server, whichever of the two was removed. inCategory is the
        // server's live list, so waiting on its size sees the change.
        List<String> inCategory = categories.videoIds.get(id);
        TestServer.await(() -> inCategory.size() == 1);
        assertNotNull(TestServer.store().area(Videos.class).byId.get(inCategory.contains(kept) ? gone : kept));

        rows(screen, 1).getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The last id is read before the delete completes, because the list will be empty
        // afterwards. This time the positive button deletes the video itself, so it is gone from
        // the server's videos.
        String last = inCategory.get(0);
        TestServer.await(() -> inCategory.isEmpty());
        assertNull(TestServer.store().area(Videos.class).byId.get(last));
        rows(screen, 0);
    }

    @Test
    public void refusesAnEmptyTitleAndShowsAFailedList() {
        NewMainActivity screen = categoriesTab();
        screen.findViewById(R.id.tvCreateCategory).performClick();
        assertTrue(LibraryScreens.shown(screen) instanceof CreateCategoryFragment);
        screen.findViewById(R.id.btnCreate).performClick();
        TestServer.await(() -> true, 0);
        // An empty title puts an error on the field and keeps the form open, and no category of
        // this user reaches the server.
        assertNotNull(((EditText) screen.findViewById(R.id.edtTitle)).getError());
        assertTrue(LibraryScreens.shown(screen) instanceof CreateCategoryFragment);
        assertFalse(categories.byId.values().stream().anyMatch(c -> user.id.equals(c.get("user_id"))));

        // With the token set to expired, closing the form reloads the list. The test expects that
        // failure to show the try-again toast.
        PreferenceStore.getInstance(screen).setToken("expired");
        screen.findViewById(R.id.imgClose).performClick();
        TestServer.await(() -> screen.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
    }
}
