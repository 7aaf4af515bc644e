/*
 * Shows one support ticket and its chat, and lets the user reply. onCreate reads the ticket id
 * from the launching intent and fetches the ticket; populateTicket fills the header and message
 * list, and setupChat attaches the list to the RecyclerView. New messages come from two paths: the
 * server reply after sendSupportMessage, and local broadcasts received while the screen is
 * resumed. Both append to the same messages list that the adapter reads. updateStatus decides
 * whether the reply bar is shown. Scroll state from the RecyclerView drives the floating
 * auto-scroll button, which jumps to the top or the bottom.
 */
package com.fenlanor.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiRequest;

import app.dialog.CommonStateDialog;
import app.databinding.TicketDetailBinding;

import adapters.ConversationAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.SupportConversationMessages;
import com.fenlanor.modules.models.TicketDetails;

import listeners.ActionCallback;

import api.ApiUrls;

import parser.ClassParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows details of the support ticket
 */
public class TicketDetailActivity extends BaseActivity {

    private TicketDetailBinding binding;
    private ConversationAdapter messageAdapter;
    /**
     * The same list instance is handed to ConversationAdapter in setupChat, so every add here must
     * be followed by a notify call on messageAdapter.
     */
    private ArrayList<SupportConversationMessages> messages;
    /**
     * Stays null until setupChat runs after the first successful fetch; hasOverflowingContent
     * catches the resulting exception and reports no overflow until then.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Last scroll direction: -1 after an upward drag (dy < 0), 1 after any other scroll including
     * dy of 0, and 0 before any scroll. The auto-scroll button reads it to pick its icon and
     * target.
     */
    private int scrollDirection = 0;
    private TicketDetails ticketDetails;
    /**
     * Active only between onResume and onPause. It handles two actions and ignores events for any
     * other ticket by comparing the ticketId extra with the static ticketId.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action throws here and is caught below, so such an intent is only logged.
                if (intent.getAction().equals("broadcast_new_support_chat_message")) {
                    if (intent.hasExtra("support_chat_message") && intent.hasExtra("ticketId") && ticketId.equals(intent.getStringExtra("ticketId"))) {
                        String msgStr = intent.getStringExtra("support_chat_message");
                        // The message arrives as a JSON string extra and is parsed with Gson.
                        // Malformed JSON throws and is caught, so nothing is appended.
                        SupportConversationMessages supportConversationMessage = new Gson().fromJson(msgStr, SupportConversationMessages.class);
                        messages.add(supportConversationMessage);
                        messageAdapter.notifyItemInserted(messages.size() - 1);
                        String status = intent.getStringExtra("ticket_status");
                        // A missing ticket_status extra gives null, which updateStatus ignores, so
                        // the visible status stays as it was.
                        updateStatus(status);
                        scrollMessages(1, true);
                    }
                } else if (intent.getAction().equals("broadcast_support_ticket_closed")) {
                    if (intent.hasExtra("ticketId") && ticketId.equals(intent.getStringExtra("ticketId"))) {
                        String status = intent.getStringExtra("ticket_status");
                        updateStatus(status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static boolean isResumed = false;
    /**
     * Static, so it is shared by every instance. Each screen sets it back to its own ticket when
     * it resumes, so the receivers and requests use the ticket in the foreground.
     */
    public static String ticketId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TicketDetailBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRootView());
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        messages = new ArrayList<>();
        // Both the detail request and the send request read the static ticketId rather than a
        // per-instance copy.
        ticketId = getIntent().getStringExtra("ticketId");
        // With no network the fetch is skipped but the activity stays open with an empty chat. A
        // blank or missing id shows a toast and closes the screen instead.
        if (isNetworkAvailable()) {
            if (ticketId != null && ticketId.trim().length() > 0) {
                fetchTicketDetails();
            } else {
                Toast.makeText(context, R.string.ticket_not_found, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        setListeners();
    }

    private void focusMessageInput() {
        try {
            binding.etMessage.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        binding.btnSend.setOnClickListener(this::onSendClicked);
        binding.etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the IME's default handling in place after the send
                // attempt.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(binding.etMessage.getText().toString());
                }
                return false;
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this::onApplyWindowInsets);

        binding.rvLogs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button is shown only while the list cannot show every item at once. During a
                // drag it is dimmed and disabled. When scrolling stops, its icon points the
                // opposite way to the last scroll.
                if (hasOverflowingContent()) {
                    binding.fbAutoScroll.setVisibility(View.VISIBLE);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            binding.fbAutoScroll.setAlpha(0.5f);
                            binding.fbAutoScroll.setEnabled(false);
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            binding.fbAutoScroll.setAlpha(1f);
                            binding.fbAutoScroll.setEnabled(true);
                            if (scrollDirection == 1) {
                                binding.fbAutoScroll.setImageDrawable(ContextCompat.getDrawable(TicketDetailActivity.this, R.drawable.ic_auto_scroll_up));
                            } else {
                                binding.fbAutoScroll.setImageDrawable(ContextCompat.getDrawable(TicketDetailActivity.this, R.drawable.ic_auto_scroll_down));
                            }
                            break;
                    }
                } else {
                    binding.fbAutoScroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    scrollDirection = -1;
                } else {
                    scrollDirection = 1;
                }
            }
        });
        binding.fbAutoScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direction 1 means the user last moved down, so a click jumps to the top.
                // Direction -1 jumps to the newest message. Before any scroll the value is 0, and
                // a click does nothing.
                switch (scrollDirection) {
                    case 1:
                        scrollMessages(-1, true);
                        break;
                    case -1:
                        scrollMessages(1, true);
                        break;
                }
            }
        });
        binding.btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // While the keyboard is open, the toolbar and ticket info are hidden to give the chat more
        // room, and the list jumps to the last message. The insets are returned unchanged so other
        // handlers still see them.
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            binding.toolbar.setVisibility(View.GONE);
            binding.layoutInfo.setVisibility(View.GONE);
            scrollMessages(1, true);
        } else {
            binding.toolbar.setVisibility(View.VISIBLE);
            binding.layoutInfo.setVisibility(View.VISIBLE);
        }
        return insets;
    }

    private void onSendClicked(View v) {
        sendMessage(binding.etMessage.getText().toString());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void sendMessage(String message) {
        // Emptiness is checked on the trimmed field text, but the length limit is checked on the
        // untrimmed message. Without network this method does nothing further.
        if (binding.etMessage.getText().toString().trim().length() > 0) {
            if (isNetworkAvailable()) {
                // Over the limit, the user is asked to confirm, and only the first 8000 characters
                // are sent. For example, an 8500-character message sends characters 0 to 7999, and
                // the remaining 500 are dropped.
                if (message.length() > 8000) {
                    CommonStateDialog dialog = new CommonStateDialog(this);
                    dialog.showMessage(String.format(getString(R.string.support_chat_msg_limit_msg), 8000), CommonStateDialog.Alignment.CENTER, new ActionCallback() {
                        @Override
                        public void onClick(View w) {
                            dialog.dismiss();
                            sendSupportMessage(message.substring(0, 8000));
                        }
                    }, getString(R.string.send));
                } else {
                    sendSupportMessage(message);
                }
            }
        } else {
            binding.etMessage.setError(getString(R.string.message_can_not_be_empty));
        }
    }

    private boolean hasOverflowingContent() {
        boolean hasOverFlowContent = false;
        try {
            int firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
            // Both ends fully visible means everything fits. For example, with 5 items where
            // positions 0 and 4 are completely visible, the result stays false. Any other
            // combination counts as overflow.
            if (firstVisiblePos == 0 && lastVisiblePos == (layoutManager.getItemCount() - 1)) {
            } else {
                hasOverFlowContent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasOverFlowContent;
    }

    private void scrollMessages(int direction, boolean showAnim) {
        // With zero or one message there is nothing to scroll, so the call is a no-op.
        if (messages != null && messages.size() > 1) {
            // Posted so the scroll runs after the RecyclerView has applied any just-notified
            // insert. Otherwise messages.size() - 1 could point past the laid-out items.
            binding.rvLogs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (direction == -1) {
                            if (showAnim) {
                                binding.rvLogs.smoothScrollToPosition(0);
                            } else {
                                binding.rvLogs.scrollToPosition(0);
                            }
                        } else {
                            if (showAnim) {
                                binding.rvLogs.smoothScrollToPosition(messages.size() - 1);
                            } else {
                                binding.rvLogs.scrollToPosition(messages.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void fetchTicketDetails() {
        showProgressOnUiThread();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id", ticketId);
        // The request is a POST with the ticket id in the "id" parameter. A result other than
        // "success" (compared case-insensitively) shows a toast. A transport error only hides the
        // progress indicator. Requests are tagged with the class's simple name in the shared
        // queue.
        ApiRequest request = new ApiRequest<>(Request.Method.POST, ApiUrls.TICKET_DETAILS, TicketDetails.class, requestParams, new Response.Listener<TicketDetails>() {
            @Override
            public void onResponse(TicketDetails response) {
                hideProgressOnUiThread();
                if (response.getResult().equalsIgnoreCase("success")) {
                    ticketDetails = response;
                    populateTicket(ticketDetails);
                } else {
                    Toast.makeText(TicketDetailActivity.this, getResources().getString(R.string.response_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgressOnUiThread();
            }
        }, new ClassParser(TicketDetails.class));

        request.setAuthToken(sessionStore.getToken());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void populateTicket(TicketDetails ticketDetails) {
        // The list is cleared and refilled from the response, and a null message list leaves it
        // empty. setupChat then builds a fresh adapter and layout manager each time this runs.
        messages.clear();
        if (ticketDetails.getSupportConversationMessages() != null) {
            messages.addAll(ticketDetails.getSupportConversationMessages());
        }
        setupChat();
        binding.toolbar.setTitle(ticketDetails.getTicketNumber());
        // The title is rendered as HTML, so markup in it is interpreted rather than shown
        // literally.
        binding.tvTicketTitle.setText(Html.fromHtml(ticketDetails.getTicketTitle(), Html.FROM_HTML_MODE_LEGACY));
        binding.tvEmailValue.setText(ticketDetails.getEmail());
        binding.tvCreatedDate.setText(ticketDetails.getCreatedTime());
        binding.tvSupportReason.setText(ticketDetails.getType());
        binding.tvSupportStatus.setText(ticketDetails.getStatus());
        binding.tvSupportPriority.setText(ticketDetails.getPriority());
        updateStatus(ticketDetails.getStatus());
    }


    private void setupChat() {
        messageAdapter = new ConversationAdapter(TicketDetailActivity.this, messages);
        layoutManager = new LinearLayoutManager(TicketDetailActivity.this, RecyclerView.VERTICAL, false);
        binding.rvLogs.setLayoutManager(layoutManager);
        binding.rvLogs.setAdapter(messageAdapter);
        // Deferred until after layout, because completely-visible positions are not known before
        // the first layout pass.
        binding.rvLogs.post(new Runnable() {
            @Override
            public void run() {
                binding.fbAutoScroll.setVisibility(hasOverflowingContent() ? View.VISIBLE : View.GONE);
            }
        });
        // The initial jump to the newest message is not animated.
        scrollMessages(1, false);
    }

    private void sendSupportMessage(String message) {
        showProgressOnUiThread();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ticket_id", ticketId);
        requestParams.put("msg", message);
        // The server replies with the stored message, and that reply is appended to the list. The
        // input field is cleared only on success, so the typed text survives a failed send.
        ApiRequest apiRequest = new ApiRequest<>(Request.Method.POST, ApiUrls.SEND_SUPPORT_MESSAGE, SupportConversationMessages.class, requestParams, new Response.Listener<SupportConversationMessages>() {
            @Override
            public void onResponse(SupportConversationMessages response) {
                hideProgressOnUiThread();
                if (response.getResult().equalsIgnoreCase("success")) {
                    messages.add(response);
                    messageAdapter.notifyItemInserted(messages.size() - 1);
                    binding.etMessage.setText("");
                    scrollMessages(1, true);
                } else {
                    Toast.makeText(TicketDetailActivity.this, getResources().getString(R.string.response_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgressOnUiThread();
            }
        }, new ClassParser(SupportConversationMessages.class));

        apiRequest.setAuthToken(sessionStore.getToken());
        PaniniApp.getInstance().addToRequestQueue(apiRequest, getClass().getSimpleName());
    }


    private void updateStatus(String status) {
        if (status != null) {
            binding.tvSupportStatus.setText(status);
            // Status strings are matched exactly and case-sensitively. "New Ticket" shows an
            // acknowledgement and keeps input enabled. "Closed" shows a closed notice and hides
            // the input bar. Any other value hides the notice and shows input.
            if (status.equals("New Ticket")) {
                //New Ticket
                binding.tvEmptyList.setVisibility(View.VISIBLE);
                binding.tvEmptyList.setText(getString(R.string.we_have_received_your_request));
                binding.bottomInputLayout.setVisibility(View.VISIBLE);
            } else if (status.equals("Closed")) {
                //Closed
                binding.tvEmptyList.setVisibility(View.VISIBLE);
                binding.tvEmptyList.setText(getString(R.string.ticket_is_closed_message));
                binding.bottomInputLayout.setVisibility(View.GONE);
            } else {
                binding.tvEmptyList.setVisibility(View.GONE);
                binding.bottomInputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Unregistering removes this receiver for both actions it was registered for in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The static ticketId is reset from this instance's intent, so whichever ticket screen
        // resumed last is the one matched by broadcasts and requests.
        ticketId = getIntent().getStringExtra("ticketId");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("broadcast_new_support_chat_message"));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("broadcast_support_ticket_closed"));
        // The input field takes focus each time the screen resumes.
        focusMessageInput();
    }
}
