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

import listeners.OnDialogClickListener;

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
    private ArrayList<SupportConversationMessages> messages;
    private LinearLayoutManager layoutManager;
    private int scrollDirection = 0;
    private TicketDetails ticketDetails;
    /**
     * Reacts only to broadcasts whose "ticketId" extra equals the ticket on screen; every other
     * ticket is ignored. Any exception, such as a malformed JSON payload, is printed and swallowed
     * so the screen stays up.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("broadcast_new_support_chat_message")) {
                    if (intent.hasExtra("support_chat_message") && intent.hasExtra("ticketId") && ticketId.equals(intent.getStringExtra("ticketId"))) {
                        String msgStr = intent.getStringExtra("support_chat_message");
                        SupportConversationMessages supportConversationMessage = new Gson().fromJson(msgStr, SupportConversationMessages.class);
                        messages.add(supportConversationMessage);
                        messageAdapter.notifyItemInserted(messages.size());
                        // "ticket_status" may be absent; updateStatus ignores null, so the banner
                        // and input stay as they were.
                        String status = intent.getStringExtra("ticket_status");
                        updateStatus(status);
                        // A direction of 1 scrolls to the newest message at the end of the list.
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

    /**
     * True only between onResume and onPause.
     */
    public static boolean isResumed = false;
    /**
     * Static, so it is shared by every instance. Opening another ticket replaces the id that the
     * receivers filter on and the requests send.
     */
    public static String ticketId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TicketDetailBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        messages = new ArrayList<>();
        // A missing or blank id closes the screen with a toast, but only when the network is up.
        // Offline, nothing is fetched and the screen stays open and empty.
        ticketId = getIntent().getStringExtra("ticketId");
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
            binding.messageInput.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        binding.sendButton.setOnClickListener(this::onSendClicked);
        binding.messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(binding.messageInput.getText().toString());
                }
                // Returning false lets the editor go on with its default handling of the action.
                return false;
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this::onApplyWindowInsets);

        binding.messagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The jump button is shown only while the rows do not all fit. It is disabled and
                // dimmed during a drag so it can't be tapped mid-gesture.
                if (hasOverflowingContent()) {
                    binding.autoScrollButton.setVisibility(View.VISIBLE);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            binding.autoScrollButton.setAlpha(0.5f);
                            binding.autoScrollButton.setEnabled(false);
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE:
                            binding.autoScrollButton.setAlpha(1f);
                            binding.autoScrollButton.setEnabled(true);
                            // A value of 1 means the last scroll moved toward the end, so the
                            // button offers a jump to the top. Any other value offers a jump to
                            // the end.
                            if (scrollDirection == 1) {
                                binding.autoScrollButton.setImageDrawable(ContextCompat.getDrawable(TicketDetailActivity.this, R.drawable.ic_auto_scroll_up));
                            } else {
                                binding.autoScrollButton.setImageDrawable(ContextCompat.getDrawable(TicketDetailActivity.this, R.drawable.ic_auto_scroll_down));
                            }
                            break;
                    }
                } else {
                    binding.autoScrollButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 counts as moving toward the end.
                if (dy < 0) {
                    scrollDirection = -1;
                } else {
                    scrollDirection = 1;
                }
            }
        });
        binding.autoScrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial value 0 matches no case, so a tap before any scroll does nothing.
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
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * While the keyboard is up, the toolbar and ticket info are hidden to give the chat room, and
     * the latest message is kept in view. The insets are returned unconsumed.
     */
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            binding.toolbar.setVisibility(View.GONE);
            binding.ticketInfoLayout.setVisibility(View.GONE);
            scrollMessages(1, true);
        } else {
            binding.toolbar.setVisibility(View.VISIBLE);
            binding.ticketInfoLayout.setVisibility(View.VISIBLE);
        }
        return insets;
    }

    private void onSendClicked(View v) {
        sendMessage(binding.messageInput.getText().toString());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void sendMessage(String message) {
        // The emptiness check reads the input field, not the argument. Both callers pass that same
        // text.
        if (binding.messageInput.getText().toString().trim().length() > 0) {
            if (isNetworkAvailable()) {
                // Over 8000 characters, nothing is sent unless the dialog's button is pressed. The
                // text is then cut to its first 8000, so a message of 8500 loses its last 500
                // characters.
                if (message.length() > 8000) {
                    CommonStateDialog dialog = new CommonStateDialog(this);
                    dialog.showAlignedMessage(String.format(getString(R.string.support_chat_msg_limit_msg), 8000), CommonStateDialog.Alignment.CENTER, new OnDialogClickListener() {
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
            binding.messageInput.setError(getString(R.string.message_can_not_be_empty));
        }
    }

    /**
     * This counts as overflowing unless the two positions read here are 0 and the last index.
     * Before setupChat, layoutManager is null, so the exception is caught and false is returned.
     */
    private boolean hasOverflowingContent() {
        boolean hasOverFlowContent = false;
        try {
            int firstVisiblePos = layoutManager.V1();
            int lastVisiblePos = layoutManager.a2();
            if (firstVisiblePos == 0 && lastVisiblePos == (layoutManager.getItemCount() - 1)) {
            } else {
                hasOverFlowContent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasOverFlowContent;
    }

    /**
     * A direction of -1 goes to the first message and anything else goes to the last. Lists of 0
     * or 1 messages are not scrolled. The scroll is posted so it runs after pending layout, such
     * as a just-inserted row.
     */
    private void scrollMessages(int direction, boolean showAnim) {
        if (messages != null && messages.size() > 1) {
            binding.messagesRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (direction == -1) {
                            if (showAnim) {
                                binding.messagesRecyclerView.smoothScrollToPosition(0);
                            } else {
                                binding.messagesRecyclerView.scrollToPosition(0);
                            }
                        } else {
                            if (showAnim) {
                                binding.messagesRecyclerView.smoothScrollToPosition(messages.size() - 1);
                            } else {
                                binding.messagesRecyclerView.scrollToPosition(messages.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * On success the whole chat is rebuilt from the response. On error only the progress is
     * hidden.
     */
    private void fetchTicketDetails() {
        showProgressOnUiThread();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id", ticketId);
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

        request.setAuthToken(sessionStore.getAuthToken());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void populateTicket(TicketDetails ticketDetails) {
        // The list instance is refilled in place. A null message list from the server leaves the
        // chat empty.
        messages.clear();
        if (ticketDetails.getSupportConversationMessages() != null) {
            messages.addAll(ticketDetails.getSupportConversationMessages());
        }
        // Creates a fresh adapter and layout manager on every call.
        setupChat();
        binding.toolbar.setTitle(ticketDetails.getTicketNumber());
        // The ticket title is rendered as HTML, not plain text.
        binding.titleText.setText(Html.fromHtml(ticketDetails.getTicketTitle(), Html.FROM_HTML_MODE_LEGACY));
        binding.emailText.setText(ticketDetails.getEmail());
        binding.createdTimeText.setText(ticketDetails.getCreatedTime());
        binding.typeText.setText(ticketDetails.getType());
        binding.statusText.setText(ticketDetails.getStatus());
        binding.priorityText.setText(ticketDetails.getPriority());
        // Also sets the banner and input visibility for the status.
        updateStatus(ticketDetails.getStatus());
    }


    private void setupChat() {
        messageAdapter = new ConversationAdapter(TicketDetailActivity.this, messages);
        layoutManager = new LinearLayoutManager(TicketDetailActivity.this, RecyclerView.VERTICAL, false);
        binding.messagesRecyclerView.setLayoutManager(layoutManager);
        binding.messagesRecyclerView.setAdapter(messageAdapter);
        // Posted so overflow is measured after the first layout pass.
        binding.messagesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.autoScrollButton.setVisibility(hasOverflowingContent() ? View.VISIBLE : View.GONE);
            }
        });
        scrollMessages(1, false);
    }

    /**
     * On success the message returned by the server is appended and the input cleared. On failure
     * the typed text stays in the input.
     */
    private void sendSupportMessage(String message) {
        showProgressOnUiThread();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ticket_id", ticketId);
        requestParams.put("msg", message);
        ApiRequest apiRequest = new ApiRequest<>(Request.Method.POST, ApiUrls.SEND_SUPPORT_MESSAGE, SupportConversationMessages.class, requestParams, new Response.Listener<SupportConversationMessages>() {
            @Override
            public void onResponse(SupportConversationMessages response) {
                hideProgressOnUiThread();
                if (response.getResult().equalsIgnoreCase("success")) {
                    messages.add(response);
                    messageAdapter.notifyItemInserted(messages.size());
                    binding.messageInput.setText("");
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

        apiRequest.setAuthToken(sessionStore.getAuthToken());
        PaniniApp.getInstance().addToRequestQueue(apiRequest, getClass().getSimpleName());
    }


    /**
     * Matches are exact and case-sensitive. A "Closed" ticket hides the input so no more messages
     * can be sent. Unknown statuses hide the banner and show the input.
     */
    private void updateStatus(String status) {
        if (status != null) {
            binding.statusText.setText(status);
            if (status.equals("New Ticket")) {
                //New Ticket
                binding.statusBanner.setVisibility(View.VISIBLE);
                binding.statusMessageText.setText(getString(R.string.we_have_received_your_request));
                binding.inputLayout.setVisibility(View.VISIBLE);
            } else if (status.equals("Closed")) {
                //Closed
                binding.statusBanner.setVisibility(View.VISIBLE);
                binding.statusMessageText.setText(getString(R.string.ticket_is_closed_message));
                binding.inputLayout.setVisibility(View.GONE);
            } else {
                binding.statusBanner.setVisibility(View.GONE);
                binding.inputLayout.setVisibility(View.VISIBLE);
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
        // The receiver is only registered while resumed, so broadcasts sent while paused never
        // reach this screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // One receiver is registered under two filters. The single unregisterReceiver in onPause
        // removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("broadcast_new_support_chat_message"));
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("broadcast_support_ticket_closed"));
        focusMessageInput();
    }
}
