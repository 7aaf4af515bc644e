/*
 * Lists the user's support tickets and opens ticket creation. onResume reloads the list from the
 * server whenever the internet check passes. While the screen is resumed, each new-chat-message
 * broadcast triggers another reload. The server response also decides whether the create button
 * opens CreateTicketActivity or shows a please-wait dialog.
 */
package com.fenlanor.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import network.ApiRequest;

import app.data.ViewUtils;
import app.databinding.ActivityTicketListBinding;
import app.dialog.CommonStateDialog;

import adapters.TicketAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.TicketDetailList;
import com.fenlanor.modules.models.TicketDetails;

import listeners.ActionCallback;

import api.ApiUrls;

import parser.ClassParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to list down all the created support tickets
 */
public class TicketListActivity extends BaseActivity {

    private ActivityTicketListBinding binding;
    private TicketAdapter ticketAdapter;
    /**
     * This list is shared with TicketAdapter, so changes to it are followed by
     * notifyDataSetChanged.
     */
    private List<TicketDetails> tickets = new ArrayList<>();
    /**
     * False until a successful load sets it, so tapping create before the first response shows the
     * please-wait dialog.
     */
    private boolean isTicketCreationAllowed;

    /**
     * An anonymous listener that overrides nothing, so item clicks get only the interface's own
     * behaviour.
     */
    TicketAdapter.TicketClickListener itemListener = new TicketAdapter.TicketClickListener() {
    };
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("broadcast_new_support_chat_message")) {
                    loadTickets();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTicketListBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(getResources().getString(R.string.contact_support));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        setupList();
    }

    private void loadTickets() {
        Map<String, String> headers = new HashMap<>();
        showProgressOnUiThread();
        // The request is a POST with an empty parameter map, tagged "TICKET_LIST" in the shared
        // request queue.
        ApiRequest request = new ApiRequest<>(Request.Method.POST, ApiUrls.TICKET_LIST, TicketDetailList.class, headers, new Response.Listener<TicketDetailList>() {
            @Override
            public void onResponse(TicketDetailList response) {
                try {
                    if (response.getResult().equalsIgnoreCase("success")) {
                        // Creation is allowed when the flag is missing or is any value other than
                        // "0" (ignoring case). For example, null gives true, "1" gives true, and
                        // "0" gives false.
                        isTicketCreationAllowed = (response.getIsTicketCreationAllowed() == null) || (!response.getIsTicketCreationAllowed().equalsIgnoreCase("0"));
                        tickets.clear();
                        // A null ticket list throws here. The catch below turns that into a
                        // response error, so the old items were already cleared and the list shows
                        // empty.
                        tickets.addAll(response.getTicketDetailsList());
                        ticketAdapter.notifyDataSetChanged();
                        // Posted so the jump to the first ticket happens after the adapter change
                        // has been laid out.
                        binding.recyclerTicketList.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (tickets.size() > 0) {
                                        binding.recyclerTicketList.scrollToPosition(0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        showResponseError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showResponseError();
                }
                // Placed after the try/catch, so the progress indicator is hidden on success, on a
                // non-success result and on a parse failure alike.
                hideProgressOnUiThread();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadError(error);
            }
        }, new ClassParser(TicketDetailList.class));
        request.setAuthToken(sessionStore.getToken());
        PaniniApp.getInstance().addToRequestQueue(request, "TICKET_LIST");
    }

    private void setupList() {
        ticketAdapter = new TicketAdapter(TicketListActivity.this, tickets, itemListener);
        binding.recyclerTicketList.setAdapter(ticketAdapter);
        binding.createSupport.setOnClickListener(this::onCreateTicketClick);
    }

    private void onLoadError(VolleyError error) {
        showResponseError();
        hideProgressOnUiThread();
        error.printStackTrace();
    }

    private void onCreateTicketClick(View v) {
        if (isTicketCreationAllowed) {
            startActivity(new Intent(binding.getRoot().getContext(), CreateTicketActivity.class));
        } else {
            showPleaseWait();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * shows an info dialog
     */
    private void showPleaseWait() {
        CommonStateDialog dialog = new CommonStateDialog(this);
        dialog.showMessage(getString(R.string.please_await_resolution), CommonStateDialog.Alignment.CENTER, new ActionCallback() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, getString(R.string.ok));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens on every resume, so returning from a ticket or from ticket creation
        // refreshes the list. The receiver is registered afterwards and removed in onPause.
        if (ViewUtils.checkInternetWithDialog(this)) {
            loadTickets();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("broadcast_new_support_chat_message"));
    }
}
