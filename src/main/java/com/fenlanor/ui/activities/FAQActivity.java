/*
 * Shows the FAQ list: onCreate binds a FaqAdapter to an initially empty list and, when online,
 * fetches the FAQs. The response handler refills that same list in place and toggles the
 * RecyclerView's visibility, and the error handler only logs. The progress indicator shown before
 * the request is hidden on both the success and the error path.
 */
package com.fenlanor.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import network.ApiRequest;
import api.ApiResponse;

import androidx.core.content.ContextCompat;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.FAQDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.VolleyError;

import app.databinding.ActivityFaqBinding;

import adapters.FaqAdapter;

import api.ApiUrls;

import parsers.ListParser;

public class FAQActivity extends BaseActivity {

    private static final String TAG = FAQActivity.class.getSimpleName();
    private FaqAdapter faqAdapter;
    /**
     * Updated in place with clear and addAll rather than replaced, so the instance handed to
     * FaqAdapter in onCreate stays the one being changed.
     */
    private List<FAQDetail> faqs;
    private ActivityFaqBinding binding;

    /**
     * handle success response and update the FAQ list
     */
    private void handleFaqResponse(ApiResponse response) {

        try {
            // A null result throws here and is caught by the outer catch, and the progress
            // indicator is still hidden after it.
            if (response.getResult().equalsIgnoreCase("success")) {
                Log.d("Listing_success", " ");
                try {
                    // Null data keeps whatever list was shown before, rather than clearing it.
                    if (response.getData() != null) {
                        faqs.clear();
                        //noinspection unchecked
                        faqs.addAll((Collection<FAQDetail>) response.getData());

                        // An empty result hides the list, and the adapter is only notified when
                        // there is something to show.
                        if (faqs.size() != 0) {
                            binding.recyclerFaqList.setVisibility(View.VISIBLE);
                            faqAdapter.notifyDataSetChanged();
                        } else {
                            binding.recyclerFaqList.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("Listing_fail", " ");
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Listing error" + e.getMessage());
        }
        // Placed after both catch blocks so progress is hidden on every success-path outcome,
        // including failed parsing.
        hideProgressOnUiThread();
    }

    /**
     * handle error response
     */
    private void handleFaqError(VolleyError error) {
        hideProgressOnUiThread();
        Log.d(TAG, "Listing error - volley" + error.getLocalizedMessage());
    }

    private void onBackClicked(View v) {
        finish();
    }


    /**
     * It will get the list of FAqs fetch from the api response and show it in ui
     */
    private void fetchFaqs() {
        Map<String, String> params = new HashMap<>();

        showProgressOnUiThread();

        // The request carries no parameters or auth headers, and ListParser turns the data into a
        // list of FAQDetail.
        ApiRequest<ApiResponse> appUsageRequest = new ApiRequest<>(
                ApiUrls.FAQ_LIST,
                ApiResponse.class,
                params,
                this::handleFaqResponse,
                this::handleFaqError,
                new ListParser<>(ApiResponse.class, FAQDetail.class)
        );

        PaniniApp.getInstance()
                .addToRequestQueue(appUsageRequest, getClass().getSimpleName());
    }


    /**
     * Binding with layout views and define action which we click on different views
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFaqBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(getResources().getString(R.string.faqs));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        faqs = new ArrayList<>();
        faqAdapter = new FaqAdapter(this, faqs);
        binding.recyclerFaqList.setAdapter(faqAdapter);

        // Offline, nothing is fetched and the list stays empty and visible.
        if (isNetworkAvailable())
            fetchFaqs();
    }
}
