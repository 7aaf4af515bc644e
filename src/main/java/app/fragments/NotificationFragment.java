/*
 * Shows a paged list of notifications, 30 per request, and shows download state on notification
 * rows. setupList creates the adapter over the shared notifications list, loads page 1, loads the
 * next page when the list is scrolled to its end, and starts again from page 1 on pull-to-refresh.
 * Each response appends its page and moves currentPage forward from the server's pagination, while
 * isLoading and endReached hold back further scroll loads. Two local broadcast receivers,
 * registered in onResume and unregistered in onPause, load the next page on a refresh action and
 * update one row's download flags and progress, found by matching the broadcast's video id to
 * share_video_id.
 */
package app.fragments;

import network.ApiRequest;
import api.ApiResponse;
import api.Pagination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.NotificationAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.ViewUtils;

import app.databinding.FragmentNotificationBinding;

import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.NotificationDetails;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.PermissionHelper;
import api.ApiUrls;
import parsers.ListParserWithPagination;

public class NotificationFragment extends BaseFragment {

    private FragmentNotificationBinding binding;
    /**
     * The same list object is given to the adapter, so every change here must be followed by a
     * notify call on the adapter.
     */
    List<NotificationDetails> notifications;
    NotificationAdapter adapter;

    /**
     * Holds the pagination block from the latest response that had one.
     */
    private Pagination pagination = null;
    /**
     * Becomes true once currentPage passes the total page count, and only refreshList sets it back
     * to false.
     */
    private boolean endReached = false;
    /**
     * True from the moment a request is built until its response or error is handled, so scroll
     * events cannot start a second load meanwhile.
     */
    private boolean isLoading = false;
    /**
     * The 1-based page the next load will request, not the page last shown.
     */
    private int currentPage = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentNotificationBinding.inflate(inflater);
        return binding.getRoot();
    }


    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("update_notification_list")) {
                // currentPage is the next page not yet loaded, so this appends rather than
                // reloads: after page 1 has arrived it holds 2 and fetches page 2; it does not
                // clear the list or check isLoading or endReached.
                loadNotifications(currentPage);
            }
        }
    };

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The video id defaults to -1 when the extra is missing; findPositionByVideoId then
            // returns -1 unless a row has share_video_id -1.
            int videoId = intent.getIntExtra("VIDEO_ID_EXTRA", -1);
            int position = findPositionByVideoId(videoId);
            // Only rows currently laid out have a holder; the instanceof checks below are false
            // for null, so rows off screen keep their old flags.
            RecyclerView.ViewHolder holder = binding.rvNotificationList.findViewHolderForAdapterPosition(position);

            if (action != null) {
                switch (action) {
                    case "DOWNLOAD_STARTED_ACTION":
                    case "DOWNLOAD_STARTING_ACTION":
                        if (adapter != null && videoId != -1) {

                            // Both flags are set and the row rebound, so the adapter can draw the
                            // downloading state.
                            if (holder instanceof NotificationAdapter.VideoNotificationViewHolder) {
                                notifications.get(position).isVideoDownloadingStarted = true;
                                notifications.get(position).isVideoDownloading = true;
                                adapter.notifyItemChanged(position);
                            }
                        }
                        break;
                    case "DOWNLOAD_CANCELED_ACTION":
                    case "DOWNLOAD_ERROR_ACTION":
                        // Cancel and error both clear the flags, so the row goes back to its idle
                        // state.
                        if (holder instanceof NotificationAdapter.VideoNotificationViewHolder) {
                            notifications.get(position).isVideoDownloadingStarted = false;
                            notifications.get(position).isVideoDownloading = false;
                            adapter.notifyItemChanged(position);
                        }
                        break;
                    case "DOWNLOAD_COMPLETED_ACTION":
                        if (adapter != null && videoId != -1) {
                            if (holder instanceof NotificationAdapter.VideoNotificationViewHolder) {
                                // Completion clears the same flags as cancel and error.
                                notifications.get(position).isVideoDownloadingStarted = false;
                                notifications.get(position).isVideoDownloading = false;
                                adapter.notifyItemChanged(position);
                            }
                        }
                        break;
                    // The flags and stored progress are set only on the first progress event for a
                    // row. Later events go straight to the holder's setProgress and do not call
                    // adapter.notifyItemChanged for every tick.
                    case "DOWNLOAD_PROGRESS_ACTION":
                        if (adapter != null && videoId != -1) {
                            int progress = intent.getIntExtra("DOWNLOAD_PROGRESS_EXTRA", 0);

                            if (holder instanceof NotificationAdapter.VideoNotificationViewHolder) {
                                if (!notifications.get(position).isVideoDownloading) {
                                    notifications.get(position).isVideoDownloading = true;
                                    notifications.get(position).downloadProgress = progress;
                                    adapter.notifyItemChanged(position);
                                }
                                ((NotificationAdapter.VideoNotificationViewHolder) holder).setProgress(progress);
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * Scans the whole list and returns the last match, or -1 when none matches or the list is null
     * or empty; ids [5, 7, 5] and videoId 5 give 2.
     */
    private int findPositionByVideoId(int videoId) {
        int position = -1;
        if (notifications != null && notifications.size() > 0) {
            for (int i = 0; i < notifications.size(); i++) {
                if (videoId == notifications.get(i).share_video_id) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * Both receivers are registered here and unregistered in onPause.
     */
    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps both receivers active only while the
        // fragment is resumed.
        super.onResume();
        AppUtils.logTrackEvent(getContext(), "NotificationFragment", "SCREEN VISIT (onResume)");
        registerRefreshReceiver();
        registerDownloadReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each receiver is unregistered on every pause, paired with the registration in onResume.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadReceiver);
    }

    private void setupList() {
        if (getActivity() != null) {
            // List setup
            notifications = new ArrayList<>();
            // The adapter's play callback goes to onVideoPlay with the video URL and row position.
            adapter = new NotificationAdapter(getActivity(), notifications, (videoUrl, position) -> onVideoPlay(videoUrl, position));
            binding.rvNotificationList.setAdapter(adapter);

            // Load notifications and setup pagination
            if (ViewUtils.checkInternetWithDialog(getActivity())) {
                loadNotifications(currentPage);
            }
            // load next page if its not last
            binding.rvNotificationList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LinearLayoutManager layoutManager;

                    // A layout manager that is not a LinearLayoutManager makes this cast throw.
                    layoutManager = (LinearLayoutManager) binding.rvNotificationList.getLayoutManager();
                    if (layoutManager == null) return;
                    // Despite their names, first is the number of children laid out, last is the
                    // total item count and count is the first visible position.
                    int first = layoutManager.getChildCount();
                    int last = layoutManager.getItemCount();
                    int count = layoutManager.findFirstVisibleItemPosition();

                    // Bottom test: 10 children laid out starting at position 20 of 30 items gives
                    // 10 + 20 >= 30, so the next page is requested.
                    if (first + count >= last) { // load more or reached to bottom
                        // count is -1 (RecyclerView.NO_POSITION) when nothing is visible, which
                        // skips the load.
                        if (count >= 0 && !endReached && !isLoading) {
                            if (ViewUtils.checkInternetWithDialog(getActivity())) {
                                loadNotifications(currentPage);
                            }
                        }
                    }
                }
            });

            // Setup pull to refresh
            binding.refreshLayout.setOnRefreshListener(() -> refreshList());
        }
    }

    private void onVideoPlay(String videoUrl, int position) {
        // Without storage permission the call only asks for it; the download starts on a later tap
        // once permission is granted.
        if (!PermissionHelper.getInstance().hasStoragePermission(getActivity())) {
            PermissionHelper.getInstance().requestPermission(getActivity());
        } else {
            AppUtils.startVideoDownload(getContext(), videoUrl, position);
        }
    }

    private void loadNotifications(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Each request asks for 30 items per page.
        params.put("per_page", String.valueOf(30));
        // The first page shows the full-screen progress; later pages show only the inline progress
        // bar under the list.
        if (page == 1) {
            showProgress();
        } else {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        ApiRequest<ApiResponse> listNotificationsRequest = new ApiRequest<>(
                1, ApiUrls.NOTIFICATIONS, ApiResponse.class, params,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        try {
                            if (response.getResult().equalsIgnoreCase("success")) {

                                // prevCount marks where the new page starts: with 30 rows shown
                                // and 30 more arriving, rows 30 to 59 are reported as inserted.
                                int prevCount = notifications.size();
                                List<NotificationDetails> more = (List<NotificationDetails>) response.getData();
                                notifications.addAll(more);
                                adapter.notifyItemRangeInserted(prevCount, more.size());

                                if (response.getPagination() != null) {
                                    pagination = response.getPagination();
                                    // The next page is one past the server's current page: current
                                    // 2 of 3 gives currentPage 3 and endReached false, and current
                                    // 3 of 3 gives 4, which sets endReached.
                                    currentPage = pagination.getCurrentPage() + 1;
                                    endReached = currentPage > pagination.getTotalPages();
                                }
                            } else {
                                showResponseError(getActivity());
                            }
                        } catch (Exception ex) {
                            // A parse or cast failure is shown as a response error instead of
                            // leaving the handler part way through.
                            ex.printStackTrace();
                            showResponseError(getActivity());
                        } finally {
                            // isLoading is reset in finally so that neither a failure result nor
                            // an exception blocks later scroll loads.
                            isLoading = false;
                        }
                        hideProgress();
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }, this::onLoadError, new ListParserWithPagination(ApiResponse.class, NotificationDetails.class, Pagination.class));
        listNotificationsRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(listNotificationsRequest, "NOTIFICATION_LIST");
    }

    private void onLoadError(VolleyError error) {
        // Clears both progress views and isLoading as the success path does, so a failed page can
        // be requested again by scrolling.
        showResponseError(getContext());
        hideProgress();
        binding.progressBar.setVisibility(View.GONE);
        error.printStackTrace();
        isLoading = false;
    }

    private void refreshList() {
        if (ViewUtils.checkInternetWithDialog(getActivity())) {
            // The page and end flag are reset and the list cleared before loading, so page 1
            // replaces the old rows rather than being added to them.
            currentPage = 1;
            endReached = false;
            notifications.clear();
            adapter.notifyDataSetChanged();
            loadNotifications(currentPage);
        }

        // The pull indicator is stopped at once, whether or not the connectivity check passed;
        // loadNotifications shows its own progress.
        binding.refreshLayout.setRefreshing(false);
    }

    private void registerDownloadReceiver() {
        // These six actions are the ones downloadReceiver's switch handles; any other action
        // reaching it would do nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DOWNLOAD_STARTING_ACTION");
        intentFilter.addAction("DOWNLOAD_STARTED_ACTION");
        intentFilter.addAction("DOWNLOAD_PROGRESS_ACTION");
        intentFilter.addAction("DOWNLOAD_CANCELED_ACTION");
        intentFilter.addAction("DOWNLOAD_COMPLETED_ACTION");
        intentFilter.addAction("DOWNLOAD_ERROR_ACTION");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(downloadReceiver, intentFilter);
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_notification_list");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, intentFilter);
    }
}
