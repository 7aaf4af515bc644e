/*
 * Shows a list of categories and lets the user open, edit, delete or create one. onViewCreated
 * builds a VideoAdapter that reports clicks back to this fragment, then, if the activity is
 * attached and the connectivity check passes, loadCategories sends an authenticated list request
 * whose parsed result onCategoriesLoaded hands to the adapter. A tap on a row's menu icon opens a
 * popup; delete asks for confirmation, sends a delete request, and onDeleteSuccess removes the row
 * by position from both CategoryManager's shared list and the adapter. Moves to other screens go
 * through the parent ChipTabsFragment.
 */
package app.fragments;

import network.ApiRequest;
import api.ApiResponse;

import adapters.VideoAdapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import app.data.AppUtils;
import app.data.CategoryManager;
import app.data.ErrorLogger;
import app.data.ViewUtils;

import app.databinding.CategoriesBinding;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.CategoryDetail;
import com.fenlanor.modules.models.VideoDetail;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import parser.ClassParser;
import parsers.ListParser;

public class CategoriesFragment extends BaseFragment implements View.OnClickListener, VideoAdapter.VideoActionListener {

    /**
     * Used only as the log tag in onDeleteError.
     */
    private final static String TAG = AllVideosFragment.class.getSimpleName();
    private CategoriesBinding binding;
    /**
     * Starts empty in onViewCreated and is replaced by the list from each successful load;
     * deletions do not touch it, since onDeleteSuccess removes from CategoryManager's list and the
     * adapter instead.
     */
    private List<CategoryDetail> categories;
    /**
     * Created in onViewCreated, before any request is sent, because every response callback here
     * reaches it without a null check.
     */
    private VideoAdapter adapter;

    // Called when the category list request fails.
    private void onListError(VolleyError error) {
        // Hides the progress shown by loadCategories, so a failed load does not leave the spinner
        // up.
        hideProgress();
        Toast.makeText(getContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
        ErrorLogger.logError("listMyCategories onErrorResponse: " + error.toString());
    }

    /**
     * Runs from the dialog's positive button, with the category and row position captured when the
     * popup was opened.
     */
    private void confirmDelete(CategoryDetail video, final int position, DialogInterface dialog, int w) {
        dialog.dismiss();
        deleteCategory(video, position);
    }

    private static void cancelDelete(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Always returns true, so every menu click counts as handled, including ids other than edit
     * and delete. Edit opens CreateCategoryFragment only when getParentFragment() is a ChipTabsFragment; otherwise
     * nothing happens.
     */
    private boolean onCategoryMenuItem(CategoryDetail video, int position, MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            CreateCategoryFragment fragment = new CreateCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("categoryDetail", video);
            fragment.setArguments(bundle);
            if (getParentFragment() != null && getParentFragment() instanceof ChipTabsFragment) {
                ((ChipTabsFragment) getParentFragment()).showFragment(fragment, false);
            }
        } else if (item.getItemId() == R.id.menu_delete) {
            // The buttons are set on the already created dialog: the positive one goes through
            // confirmDelete to deleteCategory, and the negative one only dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(getString(R.string.delete_confirm));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.delete),
                    (dialog, w) -> confirmDelete(video, position, dialog, w));

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancelBtn),
                    (dialog, w) -> cancelDelete(dialog, w));
            alertDialog.show();
        }
        return true;
    }


    private void loadCategories() {
        // The list request carries no parameters; only the auth token set below identifies the
        // caller.
        Map<String, String> params = new HashMap<>();
        showProgress();

        // ListParser is told the item type, so response.getData() holds CategoryDetail objects,
        // which onCategoriesLoaded relies on when it casts.
        ApiRequest<ApiResponse> listMyCategoriesRequest = new ApiRequest<>(
                ApiUrls.LIST_CATEGORIES, ApiResponse.class, params,
                this::onCategoriesLoaded, this::onListError, new ListParser(ApiResponse.class, CategoryDetail.class));
        listMyCategoriesRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(listMyCategoriesRequest);
    }


    private void deleteCategory(CategoryDetail category, int pos) {
        // The category id is sent under the key "play_list_id".
        Map params = new HashMap<>();
        params.put("play_list_id", category.id);
        showProgress();

        Log.d("delete_category_param-->", " " + params.toString());
        // The success lambda captures pos, so onDeleteSuccess removes the same row that was chosen
        // in the popup.
        ApiRequest<CategoryDetail> apiRequest = new ApiRequest<CategoryDetail>(
                ApiUrls.DELETE_CATEGORY, CategoryDetail.class, params,
                categoryDetail -> onDeleteSuccess(pos, categoryDetail), this::onDeleteError, new ClassParser(CategoryDetail.class));


        // Clearing the whole Volley cache before the delete means later requests cannot be
        // answered from responses cached before it.
        PaniniApp.getInstance().getRequestQueue().getCache().clear();
        apiRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(apiRequest, "DELETECATEGORY");
    }

    private void onDeleteSuccess(int pos, CategoryDetail response) {
        if (response.getResult().equalsIgnoreCase("success")) {
            try {
                hideProgress();
                // pos indexes both CategoryManager's list and the adapter, so both must hold the
                // rows in the same order; an IndexOutOfBoundsException from either remove lands in
                // the catch below, after the progress has already been hidden.
                CategoryManager.getInstance(getActivity()).categories.remove(pos);
                adapter.removeCategory(pos);
                Log.d("delete_category_success", " ");
                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_LONG).show();

                // Removing the last category brings back the empty layout.
                if (CategoryManager.getInstance(getActivity()).categories.size() < 1) {
                    binding.layoutList.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            hideProgress();
            Log.d("delete_category_fail", " ");
            Toast.makeText(getContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }

    }


    private void onDeleteError(VolleyError error) {
        Log.d(TAG, "delete_category_fail- volley" + error.getLocalizedMessage());
        hideProgress();
        error.printStackTrace();
        // The response can arrive after the fragment is detached, when getActivity() returns null
        // and no toast can be shown.
        if (getActivity() != null)
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
    }


    private void onCategoriesLoaded(ApiResponse response) {
        // Progress is hidden first, so both the success and the failure branch leave it hidden.
        hideProgress();

        if (response.getResult().equalsIgnoreCase("success")) {
            ErrorLogger.logInfo("listMyCategories success");
            // Unchecked cast that holds because loadCategories built its ListParser with
            // CategoryDetail.class.
            categories = (List<CategoryDetail>) response.getData();
            // With rows, the list replaces the empty layout and the adapter gets the new list;
            // with zero rows, only the empty layout is visible.
            if (categories.size() != 0) {
                binding.layoutList.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                adapter.setCategories(categories);
            } else {
                binding.layoutList.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }
        } else {
            ErrorLogger.logInfo("listMyCategories fail");
            Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Logged for both success and failure results.
        ErrorLogger.logInfo("listMyCategories onResponse: " + response.toString());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CategoriesBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getContext(), "CategoriesFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvSecond.setOnClickListener(this);

        categories = new ArrayList<>();
        // This fragment is the adapter's listener, so row and menu taps arrive in onCategoryClick.
        adapter = new VideoAdapter(getActivity(), true, false, false, false);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // If the check fails, nothing loads and the adapter stays empty until the view is created
        // again.
        if (getActivity() != null && ViewUtils.checkInternetWithDialog(getActivity())) {
            loadCategories();
        }
    }


    @Override
    public void onCategoryClick(CategoryDetail category, ImageView ivMenu, boolean isMenuClick, int position) {
        // isMenuClick separates a tap on the row's menu icon from a tap on the row itself.
        if (isMenuClick) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenuStyle);
            // The wrapper applies PopupMenuStyle, and the popup is anchored to the tapped row's
            // menu icon.
            PopupMenu popupMenu = new PopupMenu(wrapper, ivMenu);
            popupMenu.getMenuInflater().inflate(R.menu.menu_category, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> onCategoryMenuItem(category, position, item));
            popupMenu.show();
        } else {
            // The row tap opens AllVideosFragment with the category under "categoryDetail", the
            // same key the edit path uses for CreateCategoryFragment.
            Fragment categoryDetailFragment = new AllVideosFragment(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("categoryDetail", category);
            categoryDetailFragment.setArguments(bundle);
            if (getParentFragment() != null && getParentFragment() instanceof ChipTabsFragment) {
                ((ChipTabsFragment) getParentFragment()).showFragment(categoryDetailFragment, false);
            }
        }

    }

    /**
     * VideoAdapter.VideoActionListener requires these video callbacks; this screen takes no action
     * on them.
     */
    @Override
    public void onVideoMenuClick(VideoDetail video, ImageView ivMenu, int position) {

    }

    @Override
    public void onVideoDownloadClick(VideoDetail video) {

    }

    /**
     * Only R.id.tvCreateCategory is handled. The cast of getParentFragment() is unchecked, and any exception,
     * including a ClassCastException, is caught and printed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCreateCategory) {
            try {
                if (getActivity() != null && getParentFragment() != null) {
                    ((ChipTabsFragment) getParentFragment()).showFragment(new CreateCategoryFragment(), false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
