/*
 * Robolectric tests of the video library: the uploads tab inside the main activity,
 * ManageVideosActivity and SearchActivity, all fed with videos and categories created through
 * LibraryScreens in the test server's store. Each test logs in, seeds data, opens a screen, waits
 * with TestServer.await for lists and views to settle, then checks item counts, visibility,
 * toasts, dialogs, stored answers and started intents. Expected counts of public videos and
 * categories are computed from the store itself, so the check holds whatever else the store
 * contains. The fixed screen-size qualifier keeps list layout, and so how many rows are bound, the
 * same on every run.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.fenlanor.R;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.ManageVideosActivity;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.CategoryManager;
import app.dialog.VideoInfoBottomSheet;
import standin.server.Categories;
import standin.server.UpcomingFeatures;
import standin.server.Videos;

import testsupport.Accounts;
import testsupport.TestServer;

/** The video library: my videos (paged), public videos, a video's menu, the feature feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VideoLibraryTest {
    /**
     * The current account; tests that seed another account's data call Accounts.loggedIn again
     * afterwards and reassign this, so the screen opens as a different user from the author.
     */
    private UserDetails user;

    @Before
    public void logIn() {
        user = Accounts.loggedIn();
    }

    @Test
    public void myVideosPageOnScrollUpToTheLastPage() {
        // Thirty-one videos are one more than the first page of 30 the first wait expects, so one
        // scroll must load a second page holding a single item.
        for (int i = 0; i < 31; i++) {
            LibraryScreens.video(user.id, false);
        }
        NewMainActivity screen = LibraryScreens.uploadsTab();
        View page = LibraryScreens.shown(screen).getView();
        RecyclerView list = page.findViewById(R.id.recyclerViewList);
        TestServer.await(() -> list.getAdapter().getItemCount() == 30);
        // Scrolling by 100_000 px reaches the end of the list, which triggers loading the next
        // page.
        list.scrollBy(0, 100_000);
        TestServer.await(() -> list.getAdapter().getItemCount() == 31);
        // A second scroll past the last page must not load more: after the zero-limit await the
        // count is still 31, with no duplicates and no further page.
        list.scrollBy(0, 100_000);
        TestServer.await(() -> true, 0);
        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aVideosMenuAddsToACategorySharesAndShowsDetails() {
        String video = LibraryScreens.video(user.id, false);
        String category = LibraryScreens.category(user.id, "Travel", "public");
        NewMainActivity screen = LibraryScreens.uploadsTab();
        RecyclerView list = LibraryScreens.shown(screen).getView().findViewById(R.id.recyclerViewList);
        // The add-to-category dialog reads the category list, so the test also waits until
        // CategoryManager has categories loaded.
        TestServer.await(() -> list.getChildCount() == 1 && CategoryManager.getInstance(screen).categories != null);

        list.getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_add_to_category);
        // Tapping this entry adds the video to the seeded category; the server store and the
        // toast, which names the category, are both checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAddCategory).performClick();
        TestServer.await(() -> TestServer.store().area(Categories.class).videoIds.get(category).contains(video));
        TestServer.await(() -> "Video added to Travel".equals(ShadowToast.getTextOfLatestToast()));

        list.getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_video_details);
        // The details sheet is found among the fragments of the manager that holds the shown page;
        // the seeded video's output language is shown as "Spanish".
        VideoInfoBottomSheet sheet = (VideoInfoBottomSheet) LibraryScreens.shown(screen).getParentFragmentManager()
                .getFragments().stream().filter(f -> f instanceof VideoInfoBottomSheet).findFirst().get();
        assertEquals("Spanish", sheet.getBinding().outputLangMetadataText.getText().toString());

        list.getChildAt(0).findViewById(R.id.imgMenu).performClick();
        LibraryScreens.chooseMenuItem(R.id.menu_share);
        // Sharing starts a chooser; peekNextStartedActivity reads the intent without removing it
        // from the queue.
        TestServer.await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        screen.recreate(); // a rotation: the details sheet is made again from its saved state, then the screen opens on home
        // The test ends once a new NewMainActivity instance, not the old one, reaches RESUMED, so
        // the recreate must finish without a crash.
        TestServer.await(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().anyMatch(turned -> turned instanceof NewMainActivity && turned != screen));
    }

    @Test
    public void manageVideosTabsShowPublicVideosWithTheirAuthor() {
        UserDetails author = Accounts.loggedIn();
        // The author gets one public and one private video; only public ones should be listed on
        // the global tab.
        LibraryScreens.video(author.id, true);
        LibraryScreens.video(author.id, false);
        user = Accounts.loggedIn();
        ManageVideosActivity screen = Robolectric.buildActivity(ManageVideosActivity.class).setup().get();
        // The activity opens on AllVideosFragment; chipGlobal switches the container to
        // PublicVideosFragment and chipCategories to CategoriesFragment.
        assertTrue(current(screen) instanceof AllVideosFragment);
        screen.findViewById(R.id.chipGlobal).performClick();
        assertTrue(current(screen) instanceof PublicVideosFragment);
        RecyclerView list = current(screen).getView().findViewById(R.id.recyclerViewList);
        // A video counts as public when is_public, turned into a string, is "1" or "true", so both
        // 1 and Boolean true match while 0 or false do not.
        long shared = TestServer.store().area(Videos.class).byId.values().stream().filter(v -> String.valueOf(v.get("is_public")).matches("1|true")).count();
        TestServer.await(() -> list.getAdapter().getItemCount() == shared && list.getChildCount() > 0);
        // The first row shows the author's username, not the viewing user's.
        assertEquals(author.username, ((TextView) list.getChildAt(0).findViewById(R.id.tv_author)).getText().toString());
        screen.findViewById(R.id.chipCategories).performClick();
        assertTrue(current(screen) instanceof CategoriesFragment);
    }

    @Test
    public void searchTabsShowMyVideosAndPublicCategories() {
        UserDetails other = Accounts.loggedIn();
        LibraryScreens.category(other.id, "Shared", "public");
        // One public and one private category from another account; only the public one should
        // appear on the second search tab.
        LibraryScreens.category(other.id, "Hidden", "private");
        user = Accounts.loggedIn();
        // The first search screen is opened before the user has videos, so its list is empty and
        // the no-data view shows.
        View none = allTab(Robolectric.buildActivity(SearchActivity.class).setup().get());
        TestServer.await(() -> none.findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerViewList)).getAdapter().getItemCount());

        for (int i = 0; i < 3; i++) {
            LibraryScreens.video(user.id, false);
        }
        // A new search screen is built after seeding three videos, as the first screen's list had
        // already loaded empty.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView mine = allTab(screen).findViewById(R.id.recyclerViewList);
        TestServer.await(() -> mine.getAdapter().getItemCount() == 3 && mine.getChildCount() >= 2); // rows laid out
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Expected count is every category in the store whose privacy is "public".
        long shared = TestServer.store().area(Categories.class).byId.values().stream().filter(c -> "public".equals(c.get("privacy"))).count();
        TestServer.await(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GlobalCategoriesFragment && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recyclerViewList)).getAdapter().getItemCount() == shared));
        // The back image finishes the search screen.
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theFeatureFeedbackFormSendsTheAnswerOnce() {
        NewMainActivity screen = LibraryScreens.uploadsTab();
        View page = LibraryScreens.shown(screen).getView();
        View form = page.findViewById(R.id.feedback_form);
        // The feedback form is shown on the uploads tab until the user answers it.
        TestServer.await(() -> form.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btnSubmitInterest).performClick();
        // Submitting with no option chosen only shows a toast.
        assertEquals(screen.getString(R.string.please_select_one_of_the_two_options), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.radio_option_yes).performClick();
        page.findViewById(R.id.btnSubmitInterest).performClick();
        View registered = page.findViewById(R.id.tv_feedback_registered);
        TestServer.await(() -> registered.getVisibility() == View.VISIBLE);
        UpcomingFeatures features = TestServer.store().area(UpcomingFeatures.class);
        // Choosing yes stores "1" under the bulk_video_translation feature for this user.
        assertEquals("1", features.answers.get(user.id).get(features.idOf("bulk_video_translation")));

        // A freshly opened uploads tab hides the form once the answer is stored.
        View again = LibraryScreens.uploadsTab().findViewById(R.id.feedback_form);
        TestServer.await(() -> again.getVisibility() == View.GONE);
    }

    @Test
    public void anEmptyListShowsItsEmptyView() {
        // With no videos seeded the empty layout shows and the list itself is GONE.
        View page = LibraryScreens.shown(LibraryScreens.uploadsTab()).getView();
        View empty = page.findViewById(R.id.layoutNoData);
        TestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.recyclerViewList).getVisibility());
    }

    /**
     * Returns the view of SearchActivity's AllVideosFragment; get() throws NoSuchElementException
     * if that fragment is not in the manager.
     */
    private static View allTab(SearchActivity screen) {
        TestServer.await(() -> true, 0);
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AllVideosFragment)
                .findFirst().get().getView();
    }

    /**
     * Returns the fragment currently in the activity's fragment container, read after a zero-limit
     * await.
     */
    private static Fragment current(ManageVideosActivity screen) {
        TestServer.await(() -> true, 0);
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }
}
