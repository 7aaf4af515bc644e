/*
 * Maps a layout resource id to the binding object for that layout, for the data binding library. A
 * static table turns each of 24 known layout ids into a small index from 1 to 24. getDataBinder
 * reads that index, checks that the root view's tag names the same layout, and builds the matching
 * binding class. getLayoutId works the other way: it resolves a tag string to a layout id by
 * reflection on R.layout and accepts the id only if the table holds it. Ids missing from the table
 * yield null or 0, and collectDependencies adds the library's base adapters mapper next to this
 * one.
 */
package com.fenlanor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityDeepLinkReceiveBindingImpl;
import app.databinding.ActivityFaqBindingImpl;
import app.databinding.ActivityForgotPasswordBindingImpl;
import app.databinding.ActivityTransparentHandlerBindingImpl;
import app.databinding.AddVideoBindingImpl;
import app.databinding.AllVideosBindingImpl;
import app.databinding.CategoryListBinding;
import app.databinding.CreateTicketBinding;
import app.databinding.DownloadOptionsBindingImpl;
import app.databinding.DownloadTrackOptionsBinding;
import app.databinding.FragmentCreateCategoryBindingImpl;
import app.databinding.FragmentGlobalBindingImpl;
import app.databinding.FragmentNotificationBindingImpl;
import app.databinding.MainScreenBinding;
import app.databinding.ManageVideosBindingImpl;
import app.databinding.MeterCardBinding;
import app.databinding.MessageDialogBindingImpl;
import app.databinding.OnBoardingBindingImpl;
import app.databinding.PlayVideoBindingImpl;
import app.databinding.PremiumActivityBindingImpl;
import app.databinding.ProfileFragmentBindingImpl;
import app.databinding.SearchBindingImpl;
import app.databinding.SelectCategoryBindingImpl;
import app.databinding.UserRateDialogBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id, valued by the switch index used in getDataBinder.
     * SparseIntArray.get returns 0 for a missing key, so indices start at 1 and every lookup
     * treats a value of 0 or less as an unknown layout.
     */
    private static final SparseIntArray layoutIds;

    static {
        // An initial capacity of 24 matches the entries put below, so the array never has to grow
        // during setup.
        SparseIntArray sparseIntArray = new SparseIntArray(24);
        layoutIds = sparseIntArray;
        // Each index must equal the case in getDataBinder that checks this layout's tag.
        // Renumbering only one side would build the wrong binding, or throw on a valid tag.
        sparseIntArray.put(R.layout.activity_deep_link_receive, 1);
        sparseIntArray.put(R.layout.activity_faq, 2);
        sparseIntArray.put(R.layout.activity_forgot_password, 3);
        sparseIntArray.put(R.layout.activity_new_main, 4);
        sparseIntArray.put(R.layout.activity_on_boarding, 5);
        sparseIntArray.put(R.layout.activity_play_video, 6);
        sparseIntArray.put(R.layout.activity_premium, 7);
        sparseIntArray.put(R.layout.activity_search, 8);
        sparseIntArray.put(R.layout.activity_support, 9);
        sparseIntArray.put(R.layout.activity_transparent_handler, 10);
        sparseIntArray.put(R.layout.category_dialog, 11);
        sparseIntArray.put(R.layout.dialog_download_options, 12);
        sparseIntArray.put(R.layout.dialog_download_settings_layout, 13);
        sparseIntArray.put(R.layout.dialog_user_exist, 14);
        sparseIntArray.put(R.layout.dialog_user_rate_output, 15);
        sparseIntArray.put(R.layout.dialoge_select, 16);
        sparseIntArray.put(R.layout.fragment_all_videos, 17);
        sparseIntArray.put(R.layout.fragment_categories, 18);
        sparseIntArray.put(R.layout.fragment_create_category, 19);
        sparseIntArray.put(R.layout.fragment_global, 20);
        sparseIntArray.put(R.layout.fragment_notification, 21);
        sparseIntArray.put(R.layout.home_fragment_layout, 22);
        sparseIntArray.put(R.layout.manage_videos_fragment_layout, 23);
        // Adding a layout needs an entry here and a case in getDataBinder. getLayoutId needs no
        // change, but it still filters its result through this table.
        sparseIntArray.put(R.layout.my_profile_fragment, 24);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // A new one-element list is built on each call, holding only the library's base adapters
        // mapper.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int i) {
        // i is a layout resource id, and an id missing from the table gives 0. Example:
        // R.layout.activity_faq gives 2, while an unrelated layout gives 0.
        int i2 = layoutIds.get(i);
        if (i2 <= 0) {
            // A layout this table does not list gives null, not an exception.
            return null;
        }
        // The tag is checked only after the id is known, so views of unlisted layouts never need a
        // tag.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Example: index 2 requires the tag to be exactly "layout/activity_faq_0" and returns an
        // ActivityFaqBindingImpl. Any other tag, even another listed layout's tag, throws an
        // IllegalArgumentException that names the expected layout and the received tag.
        switch (i2) {
            case 1:
                // The comparison is exact string equality, so both the "layout/" prefix and the
                // "_0" suffix must be present.
                if ("layout/activity_deep_link_receive_0".equals(tag)) {
                    return new ActivityDeepLinkReceiveBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_deep_link_receive is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_faq_0".equals(tag)) {
                    return new ActivityFaqBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_forgot_password_0".equals(tag)) {
                    return new ActivityForgotPasswordBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_new_main_0".equals(tag)) {
                    // Only this case pairs activity_new_main with MainScreenBinding, because the
                    // layout name and the binding class do not share a stem.
                    return new MainScreenBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_new_main is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_on_boarding_0".equals(tag)) {
                    return new OnBoardingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_play_video_0".equals(tag)) {
                    return new PlayVideoBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_play_video is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_premium_0".equals(tag)) {
                    return new PremiumActivityBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_search_0".equals(tag)) {
                    return new SearchBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_support_0".equals(tag)) {
                    return new CreateTicketBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_support is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_transparent_handler_0".equals(tag)) {
                    return new ActivityTransparentHandlerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_transparent_handler is invalid. Received: " + tag);
            case 11:
                if ("layout/category_dialog_0".equals(tag)) {
                    return new SelectCategoryBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for category_dialog is invalid. Received: " + tag);
            case 12:
                if ("layout/dialog_download_options_0".equals(tag)) {
                    return new DownloadTrackOptionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_download_options is invalid. Received: " + tag);
            case 13:
                if ("layout/dialog_download_settings_layout_0".equals(tag)) {
                    return new DownloadOptionsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_download_settings_layout is invalid. Received: " + tag);
            case 14:
                if ("layout/dialog_user_exist_0".equals(tag)) {
                    return new MessageDialogBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_exist is invalid. Received: " + tag);
            case 15:
                if ("layout/dialog_user_rate_output_0".equals(tag)) {
                    return new UserRateDialogBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_rate_output is invalid. Received: " + tag);
            case 16:
                if ("layout/dialoge_select_0".equals(tag)) {
                    return new AddVideoBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialoge_select is invalid. Received: " + tag);
            case 17:
                if ("layout/fragment_all_videos_0".equals(tag)) {
                    return new AllVideosBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_all_videos is invalid. Received: " + tag);
            case 18:
                if ("layout/fragment_categories_0".equals(tag)) {
                    return new CategoryListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
            case 19:
                if ("layout/fragment_create_category_0".equals(tag)) {
                    return new FragmentCreateCategoryBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_create_category is invalid. Received: " + tag);
            case 20:
                if ("layout/fragment_global_0".equals(tag)) {
                    return new FragmentGlobalBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_global is invalid. Received: " + tag);
            case 21:
                if ("layout/fragment_notification_0".equals(tag)) {
                    return new FragmentNotificationBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
            case 22:
                if ("layout/home_fragment_layout_0".equals(tag)) {
                    return new MeterCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home_fragment_layout is invalid. Received: " + tag);
            case 23:
                if ("layout/manage_videos_fragment_layout_0".equals(tag)) {
                    return new ManageVideosBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for manage_videos_fragment_layout is invalid. Received: " + tag);
            case 24:
                if ("layout/my_profile_fragment_0".equals(tag)) {
                    return new ProfileFragmentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for my_profile_fragment is invalid. Received: " + tag);
            // The table's values are all 1 to 24, so this returns null only for an index outside
            // that range, the same result as the unknown-layout path.
            default:
                return null;
        }
    }

    /**
     * Never builds a binding. It returns null for a null or empty array, an unknown layout id, or
     * a first view that has a tag. It throws only when the layout is listed and the first view has
     * no tag.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int i) {
        // The short-circuit order means views[0] is read only after the array is known to be
        // non-null and non-empty.
        if (views == null || views.length == 0 || layoutIds.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // The tag is "layout/<name>_0", as checked in getDataBinder; 0 for any layout not listed.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            // Null, and any string lacking the exact prefix or suffix, is rejected before any
            // reflection runs.
            return 0;
        }
        try {
            // substring(7, length - 2) removes the 7-character "layout/" and the 2-character "_0",
            // so "layout/activity_faq_0" becomes "activity_faq", which is read as a static int
            // field of R.layout. The prefix ends in '/' and the suffix starts with '_', so they
            // cannot overlap and any passing tag has at least 9 characters. The bounds therefore
            // never cross. "layout/_0" yields an empty name, which getField rejects.
            int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A field that exists but is not in layoutIds still gives 0.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field maps the tag to 0 instead of throwing.
            return 0;
        }
    }

    /**
     * Any id other than 0 returns null.
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // No layout declares a variable, so BR holds only _all.
        return id == 0 ? "_all" : null;
    }
}
