/*
 * Shows the user's videos in a list, either all of them fetched 30 per page with more loaded as
 * the list scrolls, or, when the fragment has arguments, the videos of one category fetched in a
 * single request. Each row's popup menu leads to category dialogs, a delete confirmation, sharing
 * and an info sheet. The menu handler records fields such as selectedVideoId, selectedPosition and
 * isMovingVideo, and the later dialog and network callbacks read them, so the menu must run before
 * those callbacks. After every page load the fragment fetches the upcoming-features list and, if
 * bulk translation is listed as active, shows a feedback form whose answer is posted back. On view
 * creation it also sets up a sticky app-rating prompt and may request an in-app review.
 */
package app.fragments;

import network.ApiRequest;
import api.Pagination;
import api.ApiResponse;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CategoryManager;
import app.data.ViewUtils;

import app.databinding.AllVideosBinding;

import app.dialog.AppRatingPromptDialog;
import app.dialog.CategoryDialog;
import app.dialog.DownloadOptionsDialog;
import app.dialog.DownloadSettingsDialog;
import app.dialog.VideoInfoBottomSheet;

import app.promo.RatingPromptHelper;

import adapters.VideoAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.CategoryDetail;
import com.fenlanor.modules.models.UpcomingFeatureDetailModel;
import com.fenlanor.modules.models.VideoDetail;

import app.callback.DownloadLinkCallback;

import api.ApiUrls;

import parser.ClassParser;
import parsers.ListParser;
import parsers.ListParserWithPagination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllVideosFragment extends BaseFragment implements VideoAdapter.VideoActionListener, CategoryDialog.CategoryChosenListener, DownloadSettingsDialog.MessageListener {
    /**
     * Serves as the log tag and, with "_rating_sticky" appended, as the source label passed to
     * every rating helper call.
     */
    private static final String TAG = AllVideosFragment.class.getSimpleName();
    private FragmentManager parentManager;
    /**
     * Prefixes the share referrer, giving "AllVideosFragment_ShareAppLink" when the share menu
     * item is logged.
     */
    private String screenName = "AllVideosFragment";

    private AllVideosBinding binding;

    /**
     * Holds only the page most recently returned by the server and is replaced on each load; the
     * adapter keeps the accumulated rows.
     */
    private List<VideoDetail> videos;
    private VideoAdapter adapter;

    private boolean permissionGranted = false;
    private Pagination pagination = null;
    /**
     * isLastPage and isLoading together gate the scroll listener, so no request goes out after the
     * final page or while one is still in flight.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Starts at 1 and, after each successful page that carries pagination, becomes the server's
     * currentPage plus one.
     */
    private int nextPage = 1;
    private boolean isCategoryMode = false;
    /**
     * Set by the menu handler and read later by onCategoryChosen, where true sends a move and
     * false a copy.
     */
    private boolean isMovingVideo;
    /**
     * Comes from the arguments in category mode; its id is sent as play_list_id when fetching,
     * deleting from and moving out of the category.
     */
    private CategoryDetail category;
    /**
     * Never cleared, so each fetch appends to it and the bulk-translation scan sees earlier
     * entries first.
     */
    private List<UpcomingFeatureDetailModel> upcomingFeatures = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in a field, because request callbacks and click
        // listeners touch its views long after this method returns.
        binding = AllVideosBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another counts as a new visit.
        AppUtils.logTrackEvent(getContext(), "AllVideosFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parentManager = getParentFragmentManager();
        videos = new ArrayList();
        // A new adapter is made for each view, and the fragment registers as its listener so row
        // menu and download taps come back to onVideoMenuClick and onVideoDownloadClick.
        adapter = new VideoAdapter(this.getActivity(), false, false, false, false);
        adapter.setListener(this);
        binding.recyclerViewList.setAdapter(adapter);
        setupRatingSticky();
        requestInAppReview();

        // Any arguments bundle switches to category mode, and the bundle is read for a
        // CategoryDetail stored under "categoryDetail". Without a network nothing is fetched in
        // either mode, and the list stays as inflated.
        if (getArguments() != null) {
            isCategoryMode = true;
            if (getActivity() != null && ViewUtils.isNetworkAvailable(getActivity())) {
                binding.tvAllTooltip.setText(getResources().getString(R.string.all_categorized_videos_tooltip));
                binding.tvVideosOf.setVisibility(View.VISIBLE);
                category = (CategoryDetail) getArguments().getSerializable("categoryDetail");
                binding.tvVideosOf.setText(category.title);
                fetchCategoryVideos();
                // Passing false hides the bulk-translation form, because only onVideosLoaded and
                // onVideosLoadError start the upcoming-features request and category mode never
                // reaches either of them.
                setupBulkTranslationFeedback(false, "");
            }

        } else {
            isCategoryMode = false;
            binding.tvVideosOf.setVisibility(View.GONE);
            binding.tvAllTooltip.setText(getResources().getString(R.string.all_video_tooltip));
            if (getActivity() != null && ViewUtils.isNetworkAvailable(getActivity())) {
                // Requests page 1, which uses the full-screen progress instead of the inline
                // loader.
                fetchVideos(nextPage);
            }
        }

        // Only the all-videos mode pages through results; category mode gets its whole list in one
        // response, so it needs no scroll listener.
        if (!isCategoryMode) {
            binding.recyclerViewList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerViewList.getLayoutManager();

                    // The layout manager can be null before one is attached, and the cast assumes
                    // a LinearLayoutManager.
                    if (layoutManager == null)
                        return;

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();//FirstVisibleItemIndex

                    // Loads the next page once the last loaded row is on screen. With 8 rows
                    // visible starting at position 22 of 30 items, 8 + 22 = 30 >= 30 starts a
                    // fetch of nextPage. findFirstVisibleItemPosition returns -1 while no item is
                    // laid out, which the >= 0 test excludes. The isLoading test stops the stream
                    // of scroll events from queuing the same page twice.
                    if ((visibleItemCount + firstVisibleItemPos) >= totalItemCount
                            && firstVisibleItemPos >= 0
                            && !isLastPage
                            && !isLoading) {
                        //Do pagination Here
                        fetchVideos(nextPage);
                    }
                }
            });
        }

        // Loads categories for the category dialogs, which check this manager's list size before
        // they open.
        CategoryManager.getInstance(getActivity()).loadCategoriesIfNeeded();
    }

    // Initialize the permission launcher
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    permissionGranted = true;
                }
            }
    );

    /**
     * After the user answers the permission request, this launcher clicks the download button of
     * the download options dialog if it is still open, so the download continues without a second
     * tap.
     */
    private final ActivityResultLauncher<String> downloadPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    permissionGranted = true;
                    // findViewById returns null when the dialog's layout has no btnDownloadVideo,
                    // and the catch then absorbs the resulting exception.
                    try {
                        if (videoDetailsDialog != null) {
                            if (videoDetailsDialog.isShowing()) {
                                videoDetailsDialog.findViewById(R.id.btnDownloadVideo).performClick();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
    );

    private void fetchUpcomingFeatures() {
        // Sends no body fields; the server identifies the user only by the auth token set below.
        HashMap params = new HashMap();
        Response.Listener<ApiResponse> succesResponse = response -> onUpcomingFeaturesSuccess(response);

        Response.ErrorListener errorResponse = error -> onUpcomingFeaturesError(error);

        // ListParser turns the response data into a list of UpcomingFeatureDetailModel, which
        // onUpcomingFeaturesSuccess casts back.
        ApiRequest request = new ApiRequest(ApiUrls.UPCOMING_FEATURES_LIST, ApiResponse.class, params, succesResponse, errorResponse, new ListParser<ApiResponse>(ApiResponse.class, UpcomingFeatureDetailModel.class));

        request.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Set in onVideoMenuClick. onCategoryChosen uses it to remove a moved row, while delete uses
     * the position captured in its own lambda.
     */
    private int selectedPosition;

    /**
     * The delete response is parsed as a CategoryDetail. A result of "success" in any letter case
     * removes the row at the position the menu was opened for and shows the server's message. Any
     * other result shows a generic retry toast.
     */
    private void onVideoDeleted(int position, CategoryDetail category) {
        if (category.getResult().equalsIgnoreCase("success")) {
            try {
                hideProgress();
                adapter.removeVideo(position);
                Log.d("delete_video_success", " ");
                Toast.makeText(getContext(), category.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("delete_video_fail", " ");
            hideProgress();
            Toast.makeText(getContext(), R.string.error_try_again,
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Clears the progress even when the fragment is detached, but only shows the toast while an
     * activity is attached.
     */
    private void onDeleteVideoError(VolleyError error) {
        Log.d(TAG, "delete_video_fail- volley" + error.getLocalizedMessage());
        hideProgress();
        error.printStackTrace();
        if (getActivity() != null)
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
    }
    /**
     * Takes the first accumulated entry whose feature type matches the bulk video translation
     * value. A status of "1" shows the feedback form and anything else hides it, then the scan
     * stops. If no entry matches, the form keeps whatever visibility it had.
     */
    private void onUpcomingFeaturesSuccess(ApiResponse response) {
        hideProgress();
        try {
            if (response.getResult().equalsIgnoreCase("success")) {
                upcomingFeatures.addAll((Collection<UpcomingFeatureDetailModel>) response.getData());
                for (UpcomingFeatureDetailModel upcomingFeatureDetailModel : upcomingFeatures) {
                    if (upcomingFeatureDetailModel.getFeature_type().equalsIgnoreCase(AppConstants.FeatureType.BulkVideoTranslation.getValue())) {
                        setupBulkTranslationFeedback(upcomingFeatureDetailModel.getStatus().equalsIgnoreCase("1"), upcomingFeatureDetailModel.getFeature_type_id());
                        return;
                    }
                }
            } else {
                Log.d(TAG, "Could not fetch upcoming features list");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUpcomingFeaturesError(VolleyError error) {
        hideProgress();
        Log.e(TAG, "Could not fetch upcoming features list", error);
    }

    /**
     * Handles one page of the all-videos list. It appends the rows, updates the paging state,
     * clears the loaders and then starts the upcoming-features request.
     */
    private void onVideosLoaded(ApiResponse response) {
        try {
            // An exception here, including one from a null result, is only logged, and the finally
            // block still clears isLoading so a later scroll can request again.
            if (response.getResult().equalsIgnoreCase("success")) {
                Log.d("Listing_success", " ");

                try {
                    if (response.getData() != null) {
                        videos = (List<VideoDetail>) response.getData();
                        // A page with rows is appended through the adapter, and one with no rows
                        // shows the no-data layout in place of the list.
                        if (videos.size() != 0) {

                            adapter.addVideos(videos);
                            binding.recyclerViewList.setVisibility(View.VISIBLE);
                            binding.layoutNoData.setVisibility(View.GONE);
                        } else {
                            binding.recyclerViewList.setVisibility(View.GONE);
                            binding.layoutNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    // When the response has no pagination, nextPage and isLastPage keep their
                    // previous values, so the next scroll asks for the same page again.
                    if (response.getPagination() != null) {

                        pagination = response.getPagination();

                        nextPage = pagination.getCurrentPage() + 1;
                        int total_pages = pagination.getTotalPages();

                        // Marks the end when the next page number passes the server's page count.
                        // For example, currentPage 2 of totalPages 3 gives nextPage 3, and 3 > 3
                        // is false, so scrolling may still load the last page.
                        isLastPage = nextPage > total_pages;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A non-success result shows the server's own message and leaves the paging state
                // unchanged.
                Log.d("Listing_fail", " ");
                Toast.makeText(getContext(), response.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Listing error" + e.getMessage());
        } finally {
            isLoading = false;
        }
        // Both loaders are hidden here, because page 1 used the full-screen progress and later
        // pages used pbLoadingList.
        hideProgress();
        binding.pbLoadingList.setVisibility(View.GONE);

        // Runs after every page, whether it succeeded or not, so the feedback form is re-checked
        // after each load.
        fetchUpcomingFeatures();
    }

    /**
     * nextPage is left unchanged, so once isLoading clears, the next qualifying scroll retries the
     * same page.
     */
    private void onVideosLoadError(VolleyError error) {
        hideProgress();
        binding.pbLoadingList.setVisibility(View.GONE);
        Log.d(TAG, "Listing error - volley" + error.getLocalizedMessage());
        fetchUpcomingFeatures();
        isLoading = false;
    }
    /**
     * Returns true for every item, so each click counts as handled by the popup.
     */
    private boolean onVideoMenuItemClick(VideoDetail video, int position, MenuItem item) {
        // In category mode this item is retitled "move" and sets isMovingVideo, so the chosen
        // category receives the video and the current one loses it. In the all-videos mode it adds
        // a copy.
        if (item.getItemId() == R.id.menu_add_to_category) {
            if (getArguments() != null)
                isMovingVideo = true;
            else
                isMovingVideo = false;

            // When no categories are loaded, a toast asks the user to create one instead of
            // opening the dialog.
            if (CategoryManager.getInstance(getActivity()).categories.size() != 0) {
                CategoryDialog cdd = new CategoryDialog(getActivity(), CategoryManager.getInstance(getActivity()).categories, isMovingVideo);
                cdd.setCategoryChosenListener(this);
                cdd.show();
            } else
                Toast.makeText(getActivity(), getString(R.string.create_category_desc), Toast.LENGTH_LONG).show();
        } else if (item.getItemId() == R.id.menu_share) {
            String referrerScreen = screenName + "_ShareAppLink";
            // Logs the share with selectedVideoId, which onVideoMenuClick set just before this
            // popup opened.
            AppUtils.logShareAction(binding.getRoot().getContext(), referrerScreen, selectedVideoId, "shareapplink_click");
            shareVideo(video);
        } else if (item.getItemId() == R.id.menu_copy) {
            isMovingVideo = false;
            if (CategoryManager.getInstance(getActivity()).categories.size() != 0) {
                CategoryDialog cdd = new CategoryDialog(getActivity(), CategoryManager.getInstance(getActivity()).categories, isMovingVideo);
                cdd.setCategoryChosenListener(this);
                cdd.show();
            } else
                Toast.makeText(getActivity(), getString(R.string.create_category_desc), Toast.LENGTH_LONG).show();

        } else if (item.getItemId() == R.id.menu_delete) {
            isMovingVideo = false;
            String positiveButton = getString(R.string.delete);
            String neutralButton = null;

            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.alert_custom_dialog_theme).create();

            alertDialog.setTitle(getString(R.string.app_name));

            // Category mode offers two deletes: the positive button removes the video everywhere
            // and the negative button removes it only from this category. The all-videos mode
            // shows just the positive button, with the permanent-delete message.
            if (getArguments() != null) {
                alertDialog.setMessage(getString(R.string.delete_confirm));
                positiveButton = getString(R.string.btn_delete_from_all);
                neutralButton = getString(R.string.btn_delete_from_category);
            } else {
                alertDialog.setMessage(getString(R.string.permanent_delete));
            }

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteVideo(video, position, true);
                }
            });

            if (getArguments() != null) {
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, neutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteVideo(video, position, false);
                    }
                });
            }

            // Cancel uses the neutral slot because the negative slot holds the category-only
            // delete in category mode.
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancelBtn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } else if (item.getItemId() == R.id.menu_video_details) {
            showVideoInfoSheet(video);
        }
        return true;
    }

    final void deleteVideo(VideoDetail video, int position, boolean isGlobalDelete) {
        Map params = new HashMap();
        // play_list_id is sent only in category mode, the only mode in which category is set.
        if (getArguments() != null)
            params.put("play_list_id", category.id);

        params.put("file_id", video.getId());
        // A category-only delete leaves out the is_global key rather than sending "0".
        if (isGlobalDelete) {
            params.put("is_global", "1");
        }
        showProgress();
        Log.d("delete_video_param-->", " " + params.toString());

        Response.Listener<CategoryDetail> succesResponse = result -> onVideoDeleted(position, result);

        Response.ErrorListener errorResponse = error -> onDeleteVideoError(error);

        ApiRequest request = new ApiRequest(ApiUrls.DELETE_VIDEO, CategoryDetail.class, params, succesResponse, errorResponse, new ClassParser<CategoryDetail>(CategoryDetail.class));

        // Empties the whole Volley response cache before the delete is queued, so no response
        // cached before the change is served afterwards.
        PaniniApp.getInstance().getRequestQueue().getCache().clear();
        request.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request, "DELETEVIDEO");
    }

    /**
     * On success the first step of the feedback form is hidden and a registered message takes its
     * place; any other result shows a generic error toast and leaves the form as it was.
     */
    private void onFeatureStatusUpdated(UpcomingFeatureDetailModel response) {
        hideProgress();

        if (response.getResult().equalsIgnoreCase("success")) {
            Log.d(TAG, ApiUrls.UPDATE_UPCOMING_FEATURE + " : Success");
            binding.feedbackFormStep1.setVisibility(View.GONE);
            binding.tvFeedbackRegistered.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Could not fetch upcoming features list");
        }
    }
    private void onFeatureStatusError(VolleyError error) {
        hideProgress();
        Log.e(TAG, "Could not fetch upcoming features list", error);
    }


    /**
     * Requests one page of 30 videos for the current user. The response is parsed into a
     * VideoDetail list plus a Pagination object, which onVideosLoaded reads.
     */
    private void fetchVideos(int page) {
        Map params = new HashMap();
        params.put("user_id", userPrefs.getUserId());
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(30));

        // Page 1 blocks the screen with the progress dialog, while later pages only show the
        // inline pbLoadingList so the loaded rows stay usable.
        if (page == 1)
            showProgress();
        else
            binding.pbLoadingList.setVisibility(View.VISIBLE);

        Log.d("Listing_param--->", " " + params.toString());

        // Set before queuing and cleared only in onVideosLoaded's finally block or in
        // onVideosLoadError, which keeps the scroll listener from firing the same request twice.
        isLoading = true;

        Response.Listener<ApiResponse> succesResponse = response -> onVideosLoaded(response);

        Response.ErrorListener errorResponse = error -> onVideosLoadError(error);

        ApiRequest request = new ApiRequest(ApiUrls.VIDEO_LIST, ApiResponse.class, params, succesResponse, errorResponse,
                new ListParserWithPagination<ApiResponse>(ApiResponse.class, VideoDetail.class, Pagination.class));

        request.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches every video of the current category in one request, with no page fields. The
     * response is a single VideoDetail whose play-list field carries the rows, and none of the
     * paging fields are touched.
     */
    private void fetchCategoryVideos() {
        Map params = new HashMap();
        params.put("play_list_id", category.id);
        showProgress();

        Log.d("Listing_category_videos--->", " " + params.toString());

        Response.Listener<VideoDetail> succesResponse = new Response.Listener<VideoDetail>() {
            @Override
            public void onResponse(VideoDetail response) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    try {
                        hideProgress();
                        Log.d("list_category_videos_success", " ");
                        // A non-empty play list is appended, and an empty one shows the no-data
                        // layout.
                        if (response.getPlay_list_video().size() != 0) {

                            adapter.addVideos(response.getPlay_list_video());
                            binding.recyclerViewList.setVisibility(View.VISIBLE);
                            binding.layoutNoData.setVisibility(View.GONE);
                        } else {
                            binding.recyclerViewList.setVisibility(View.GONE);
                            binding.layoutNoData.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("list_category_videos_fail", " ");
                    hideProgress();
                    Toast.makeText(getContext(), R.string.error_try_again,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };


        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "list_category_videos- volley" + error.getLocalizedMessage());
                hideProgress();
                error.printStackTrace();
                // The toast needs an attached activity, but the progress is hidden either way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }
        };

        ApiRequest request = new ApiRequest(ApiUrls.CATEGORY_VIDEOS, VideoDetail.class, params, succesResponse, errorResponse, new ClassParser<VideoDetail>(VideoDetail.class));

        //Add this to the request QUEUE
        request.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onCategoryClick(CategoryDetail item, ImageView thumbnail, boolean isContextMenu, int position) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Shows the sticky rating layout only when the helper says a prompt is due, and counts each
     * display in user preferences.
     */
    private void setupRatingSticky() {
        if(getContext() == null) return;
        if (RatingPromptHelper.INSTANCE.isRatingPromptDue(getContext())) {
            binding.appRatingStickyPromptLayout.setVisibility(View.VISIBLE);
            RatingPromptHelper.INSTANCE.markRatingPromptShown(getContext(), TAG + "_rating_sticky");
            // The count goes up each time the layout is shown, so "Already Rated" appears from the
            // second display on: a stored 0 becomes 1 and the button stays hidden, and the next
            // display turns 1 into 2 and shows it.
            int appRatingPromptDisplayCount = userPrefs.getAppRatingStickyPromptDisplayCount() + 1;
            userPrefs.setAppRatingStickyPromptDisplayCount(appRatingPromptDisplayCount);
            // Styling "Already Rated"
            if (appRatingPromptDisplayCount > 1) {
                binding.btnAlreadyRated.setVisibility(View.VISIBLE);
            } else {
                binding.btnAlreadyRated.setVisibility(View.GONE);
            }
        } else {
            binding.appRatingStickyPromptLayout.setVisibility(View.GONE);
        }
        // All four buttons get listeners whether or not the layout is shown. Each one hides the
        // layout and reports the choice to the helper under the same source label. Rate-now checks
        // the context before hiding, while the others hide first, so the layout closes even when
        // the fragment is detached.
        binding.btnRateNow.setOnClickListener(view -> {
            if(getContext() == null) return;
            binding.appRatingStickyPromptLayout.setVisibility(View.GONE);
            RatingPromptHelper.INSTANCE.onRateNowClicked(getContext(), TAG + "_rating_sticky");
        });
        binding.btnNoThanks.setOnClickListener(view -> {
            binding.appRatingStickyPromptLayout.setVisibility(View.GONE);
            if(getContext() == null) return;
            RatingPromptHelper.INSTANCE.onNoThanksClicked(getContext(), TAG + "_rating_sticky", AppConstants.RatingPromptType.StickyRatingLayout);
        });
        binding.btnMaybeLater.setOnClickListener(view -> {
            binding.appRatingStickyPromptLayout.setVisibility(View.GONE);
            if(getContext() == null) return;
            RatingPromptHelper.INSTANCE.onMaybeLaterClicked(getContext(), TAG + "_rating_sticky");
        });
        binding.btnAlreadyRated.setOnClickListener(view -> {
            binding.appRatingStickyPromptLayout.setVisibility(View.GONE);
            if(getContext() == null) return;
            RatingPromptHelper.INSTANCE.onAlreadyRatedClicked(getContext(), TAG + "_rating_sticky", AppConstants.RatingPromptType.StickyRatingLayout);
        });
    }
    /* Setting up In-App Rating */
    private void requestInAppReview() {
        // The temporary dialog appears only when prompts are allowed, the helper reports them
        // blocked, and the temporary dialog has been shown before (count above zero); its
        // dismissal is ignored.
        if(getContext() == null) return;
        if (RatingPromptHelper.INSTANCE.isRatingPromptAllowed(getContext())) {
            if(RatingPromptHelper.INSTANCE.isRatingPromptBlocked(getContext()) && userPrefs.getAppRatingTemporaryDialogDisplayCount()>0){
                RatingPromptHelper.INSTANCE.showRatingDialog(getContext(), new AppRatingPromptDialog.RatingPromptListener() {
                    @Override
                    public void onDismissed() {
                    }

                });
            }
            // The in-app review request runs whenever prompts are allowed and an activity is
            // attached, whether or not the dialog above was shown.
            if(getActivity() == null) return;
            RatingPromptHelper.INSTANCE.requestInAppReview(getActivity());
        }
    }

    @Override
    public void onVideoMenuClick(VideoDetail video, ImageView btnMenu, int position) {
        // Stores the id and position that the share log and onCategoryChosen read after the popup
        // closes.
        selectedVideoId = video.getId();
        selectedPosition = position;

        // Wraps the context in PopupMenuStyle so the popup takes that theme.
        Context themedContext = new ContextThemeWrapper(getContext(), R.style.PopupMenuStyle);

        PopupMenu popup = new PopupMenu(themedContext, btnMenu);

        // Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_video, popup.getMenu());

        // In category mode the copy and delete items are made visible and the add item is retitled
        // "move".
        if (getArguments() != null) {
            popup.getMenu().findItem(R.id.menu_copy).setVisible(true);
            popup.getMenu().findItem(R.id.menu_delete).setVisible(true);
            MenuItem item = popup.getMenu().findItem(R.id.menu_add_to_category);
            item.setTitle(R.string.move);
        }
        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return onVideoMenuItemClick(video, position, item);
            }
        });

        popup.show(); // showing popup menu
    }

    /**
     * Runs when a category is picked in the dialog opened from the menu, and adds the video
     * recorded in selectedVideoId to that category.
     */
    @Override
    public void onCategoryChosen(String playListId) {
        Map params = new HashMap();
        params.put("user_id", userPrefs.getUserId());
        params.put("play_list_id", playListId);
        params.put("file_id", selectedVideoId);
        // A move also sends is_moved and the current category's id as the old play list; a copy
        // sends only the target.
        if (isMovingVideo) {
            params.put("is_moved", "1");
            params.put("old_play_list", category.id);
        }
        showProgress();

        Log.d("Add_videos_to_category_params-->", " " + params.toString());

        Response.Listener<CategoryDetail> succesResponse = new Response.Listener<CategoryDetail>() {
            @Override
            public void onResponse(CategoryDetail detail) {
                if (detail.getResult().equalsIgnoreCase("success")) {
                    try {
                        hideProgress();
                        // Only a move removes the row, at selectedPosition, because a copied video
                        // stays in the current list.
                        if (isMovingVideo) {
                            adapter.removeVideo(selectedPosition);
                        }
                        Log.d("add_video_category_success", " ");
                        Toast.makeText(getContext(), detail.getMessage(),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Log.d("add_video_category_fail", " ");
                    hideProgress();
                    Toast.makeText(getContext(), R.string.error_try_again,
                            Toast.LENGTH_SHORT).show();
                }
            }
        };


        Response.ErrorListener errorResponse = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "add_video_category- volley" + error.getLocalizedMessage());
                hideProgress();
                error.printStackTrace();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }
        };

        ApiRequest req = new ApiRequest(ApiUrls.ADD_VIDEO_TO_CATEGORY, CategoryDetail.class, params, succesResponse, errorResponse,
                new ClassParser<CategoryDetail>(CategoryDetail.class));

        // Clears the Volley response cache before the change is queued, as the delete does.
        PaniniApp.getInstance().getRequestQueue().getCache().clear();
        req.setAuthToken(userPrefs.getToken());

        PaniniApp.getInstance().addToRequestQueue(req, "ADDVIDEOSTOCATEGORY");
    }


    /**
     * Posts the user's bulk-translation answer with status "1", the chosen access type and the
     * device time zone id; the result goes to onFeatureStatusUpdated.
     */
    public void submitBulkFeedback(String feature_type_id, String access_type) {
        showProgress();
        HashMap params = new HashMap();
        params.put("feature_type_id", feature_type_id);
        params.put("status", "1");
        params.put("access_type", access_type);
        params.put("app_version", "16.0");
        params.put("timezone", AppUtils.getTimeZoneId());

        Response.Listener<UpcomingFeatureDetailModel> succesResponse = model -> onFeatureStatusUpdated(model);

        Response.ErrorListener errorResponse = error -> onFeatureStatusError(error);

        ApiRequest request = new ApiRequest(ApiUrls.UPDATE_UPCOMING_FEATURE, UpcomingFeatureDetailModel.class, params, succesResponse, errorResponse,
                new ClassParser<UpcomingFeatureDetailModel>(UpcomingFeatureDetailModel.class));

        request.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows progress while the share link is built. On success it passes the link to the share
     * message only if the fragment is still attached, and on error it just hides the progress.
     */
    private void shareVideo(VideoDetail video) {
        AppUtils.createShareLink(getActivity(), video, new DownloadLinkCallback() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(String downloadUri) {
                hideProgress();
                if (getActivity() != null)
                    AppUtils.shareVideoMessage(downloadUri, getActivity());
            }

            @Override
            public void onError(String exception) {
                hideProgress();
            }
        });
    }

    /**
     * With status true the form is shown with HTML-formatted question text, and its submit button
     * is bound to this feature type id; otherwise the form is hidden.
     */
    private void setupBulkTranslationFeedback(boolean status, String feature_type_id) {
        if (status) {
            binding.feedbackForm.setVisibility(View.VISIBLE);
            binding.tvPreferenceQuestion.setText(Html.fromHtml(getString(R.string.bulk_translation_feedback), Html.FROM_HTML_MODE_COMPACT));
            binding.btnSubmitInterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RadioGroup reports -1 when no option is checked, so submitting is refused
                    // until one is chosen.
                    if (binding.radioGroupFeedbackOptions.getCheckedRadioButtonId() == -1) {
                        //No item selected
                        if (getContext() != null)
                            Toast.makeText(getContext(), R.string.please_select_one_of_the_two_options, Toast.LENGTH_SHORT).show();
                    } else {
                        String access_type;
                        // radioOptionNo maps to "0". Any other checked option maps to "1".
                        access_type = binding.radioGroupFeedbackOptions.getCheckedRadioButtonId() == binding.radioOptionNo.getId() ? "0" : "1";
                        submitBulkFeedback(feature_type_id, access_type);
                    }
                }
            });
        } else
            binding.feedbackForm.setVisibility(View.GONE);
    }

    private String selectedVideoId;
    /**
     * Keeps the last download options dialog so downloadPermissionLauncher can find and click its
     * download button after the permission answer.
     */
    private DownloadOptionsDialog videoDetailsDialog;
    /**
     * Dismissed in onMessage when it is showing.
     */
    private DownloadSettingsDialog progressDialog2;
    private boolean downloadEnabled;
    public AllVideosFragment() {}
    /**
     * The adapter has no download option to take downloadEnabled, and its empty-state row stays off, as the
     * fragment shows its own empty view. When the system recreates the fragment it uses the no-argument
     * constructor, so this flag then stays false.
     */
    public AllVideosFragment(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    /**
     * Receives a message from the download settings dialog, shares it if an activity is attached,
     * and then closes progressDialog2 if that is showing.
     */
    @Override
    public void onMessage(String message) {
        if (getActivity() != null)
            AppUtils.shareVideoMessage(message, getActivity());

        if (progressDialog2 != null)
            if (progressDialog2.isShowing())
                progressDialog2.dismiss();
    }

    /**
     * Replaces any earlier reference, so the permission launcher only ever acts on the newest
     * dialog.
     */
    private void showVideoDetails(VideoDetail videoDetail) {
            videoDetailsDialog = new DownloadOptionsDialog(getActivity(), videoDetail);
            videoDetailsDialog.show();
    }

    /**
     * Returns early when detached, because the sheet needs an activity to be built.
     */
    private void showVideoInfoSheet(VideoDetail videoDetail) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        VideoInfoBottomSheet sheet = new VideoInfoBottomSheet(activity, videoDetail);
        sheet.show(getParentFragmentManager(), null);
    }

    /**
     * A download tap on a row opens the download options dialog for that video.
     */
    @Override
    public void onVideoDownloadClick(VideoDetail videoDetail) {
        showVideoDetails(videoDetail);
    }
}
