/*
 * Shows the global category list in a recycler view. Once the view exists, onViewCreated attaches
 * the adapter and sends a single authenticated request. The response callback passes the parsed
 * CategoryDetail list to that adapter. Progress is shown before the request and hidden in both the
 * response and the error callback.
 */
package app.fragments;

import network.ApiRequest;
import api.ApiResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.data.AppUtils;
import app.data.ErrorLogger;

import app.databinding.FragmentGlobalBinding;

import adapters.VideoAdapter;

import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.CategoryDetail;

import java.util.HashMap;
import java.util.List;

import com.android.volley.VolleyError;

import api.ApiUrls;
import parsers.ListParser;

public class GlobalCategoriesFragment extends BaseFragment {
    private FragmentGlobalBinding binding;
    private VideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGlobalBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getActivity(), "GlobalFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before loading starts so that onCategoriesResponse has something
        // to fill.
        adapter = new VideoAdapter(getContext(), true, true, false, false);
        binding.recyclerViewList.setAdapter(adapter);

        loadGlobalCategories();
    }

    private void loadGlobalCategories() {
        HashMap<String, String> params = new HashMap<>();
        showProgress();
        // Sends an empty parameter map; ListParser reads the response data as a list of
        // CategoryDetail, and the two method references receive the result.
        ApiRequest<ApiResponse> myRequest = new ApiRequest<ApiResponse>(ApiUrls.GLOBAL_CATEGORIES, ApiResponse.class, params, this::onCategoriesResponse, this::onCategoriesError, new ListParser(ApiResponse.class, CategoryDetail.class));
        myRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(myRequest, "LIST_GLOBAL_CATEGORIES");
    }

    private void onCategoriesResponse(ApiResponse response) {
        hideProgress();
        if (response.getResult().equalsIgnoreCase("success")) {
            ErrorLogger.logInfo("listGlobalCategories success");
            // Null data leaves the adapter unchanged; the cast relies on the element type given to
            // ListParser.
            if (response.getData() != null) {
                adapter.setCategories((List<CategoryDetail>) response.getData());
            }
        } else {
            ErrorLogger.logInfo("listGlobalCategories fail");
            // A non-success result shows the server's own message.
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
        ErrorLogger.logInfo("listGlobalCategories onResponse: " + response.toString());
    }

    private void onCategoriesError(VolleyError error) {
        hideProgress();
        // The error toast appears only while the fragment is attached; the error is logged either
        // way.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), com.fenlanor.R.string.error_try_again, Toast.LENGTH_SHORT).show();
        }
        ErrorLogger.logError("listGlobalCategories onErrorResponse: " + error.toString());
    }
}
