/*
 * Lists public videos in a recycler view. onViewCreated attaches the adapter and sends one
 * authenticated request. The response handler hands the parsed VideoDetail list to the adapter,
 * or, when the list is empty, shows the no-data layout in place of the recycler. Progress is shown
 * before the request and hidden in both callbacks.
 */
package app.fragments;

import network.ApiRequest;
import api.ApiResponse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.data.AppUtils;

import app.databinding.AllVideosBinding;

import adapters.VideoAdapter;

import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.VideoDetail;

import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

import api.ApiUrls;
import parsers.ListParser;

public class PublicVideosFragment extends BaseFragment {
    private AllVideosBinding binding;
    private static final String TAG = PublicVideosFragment.class.getSimpleName();
    /**
     * Keeps the most recently fetched list.
     */
    private List<VideoDetail> videos;
    private VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AllVideosBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getActivity(), "PublicVideosFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new VideoAdapter(getContext(), false, false, false, true);
        binding.recyclerViewList.setAdapter(adapter);
        loadVideos();
    }

    private void loadVideos() {
        HashMap<String, String> params = new HashMap<>();
        showProgress();
        Log.d("Listing_param--->", " " + params.toString());
        // ListParser reads the response data as a list of VideoDetail; this request is queued
        // without a tag.
        ApiRequest<ApiResponse> myRequest = new ApiRequest<ApiResponse>(ApiUrls.PUBLIC_VIDEOS, ApiResponse.class, params, this::onVideosResponse, this::onVideosError, new ListParser(ApiResponse.class, VideoDetail.class));
        myRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(myRequest);
    }

    private void onVideosResponse(ApiResponse response) {
        try {
            if (response.getResult().equalsIgnoreCase("success")) {
                Log.d("Listing_success", " ");
                try {
                    if (response.getData() != null) {
                        videos = (List<VideoDetail>) response.getData();
                        // A non-empty list is handed to the adapter and the recycler is shown in
                        // place of the no-data layout.
                        if (videos.size() != 0) {
                            adapter.addVideos(videos);
                            binding.recyclerViewList.setVisibility(View.VISIBLE);
                            binding.layoutNoData.setVisibility(View.GONE);
                        } else {
                            // An empty list swaps the recycler for the no-data layout; null data
                            // changes neither view.
                            binding.recyclerViewList.setVisibility(View.GONE);
                            binding.layoutNoData.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("Listing_fail", " ");
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Listing error" + e.getMessage());
        }
        hideProgress();
    }

    /**
     * A network failure is only logged, with no toast shown to the user.
     */
    private void onVideosError(VolleyError error) {
        hideProgress();
        Log.d(TAG, "Listing error - volley" + error.getLocalizedMessage());
    }
}
