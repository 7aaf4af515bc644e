/*
 * Lets a signed-in user raise a support ticket. onCreate fills the email field, fetches contact
 * reasons, wires the three spinners and builds the priority list from a string array. The spinner
 * listeners store the chosen reason, priority and plan ids in fields that validateForm checks and
 * submitTicket sends. A submit click runs validation and then a storage permission check, whose
 * result callback also leads to submitTicket. On a successful response the ticket detail screen
 * opens with the returned id and this screen closes. Position 0 of the reason and priority
 * spinners acts as a hint and never sets an id.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import network.ApiRequest;
import api.ApiResponse;

import androidx.core.content.ContextCompat;

import app.data.ErrorLogger;

import validation.TextValidator;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.ContactReason;
import com.fenlanor.modules.models.PlanDetails;
import com.fenlanor.modules.models.SupportTicketPriority;
import com.fenlanor.modules.models.TicketDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.databinding.SupportBinding;

import adapters.ContactReasonAdapter;
import adapters.PriorityAdapter;

import permissions.PermissionHelper;

import api.ApiUrls;

import parser.ClassParser;
import parsers.ListParser;

public class CreateTicketActivity extends BaseActivity {

    private static final String TAG = CreateTicketActivity.class.getSimpleName();
    /**
     * Replaced wholesale by the category response; index 0 is then overwritten with a hint item,
     * so lookups by spinner position line up with this list.
     */
    private List<ContactReason> contactReasons = new ArrayList<>();
    private List<SupportTicketPriority> priorities = new ArrayList<>();
    private SupportBinding binding;
    /**
     * Plans offered for a refund; when empty, choosing the refund reason resets the reason spinner
     * and the plan container stays hidden.
     */
    private List<PlanDetails> plans = new ArrayList<>();
    /**
     * These stay null until a spinner listener sets them; validateForm rejects null or blank
     * reason and priority ids, and a missing plan id when the reason is refund.
     */
    private String selectedReasonId, selectedPriorityId, selectedPlanId;

    /**
     * <p>
     * fetch list of different issues which user has.
     * </p>
     */
    private void loadSupportCategories() {
        // The category request sends no body parameters; only the auth headers identify the user.
        Map<String, String> params = new HashMap<>();

        showProgressOnUiThread();

        // The raw ApiRequest construction needs the unchecked suppression, because ListParser
        // yields an ApiResponse whose data is a list of ContactReason.
        @SuppressWarnings("unchecked")
        ApiRequest<ApiResponse> request = new ApiRequest(Request.Method.POST,
                ApiUrls.SUPPORT_CATEGORY_LIST,
                ApiResponse.class,
                params, new Response.Listener<ApiResponse>() {

            @Override
            public void onResponse(ApiResponse response) {
                try {
                    hideProgressOnUiThread();

                    // A null result throws here and lands in the catch below, which still hides
                    // the progress indicator.
                    if (response.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfo("getSupportCategoryList success");
                        //noinspection unchecked
                        contactReasons = (List<ContactReason>) response.getData();
                        ContactReason spinnerHint = new ContactReason();
                        spinnerHint.setReason("Select Reason");
                        // set, not add: the first category from the server is replaced by the
                        // "Select Reason" hint, and an empty list throws
                        // IndexOutOfBoundsException, which the catch handles.
                        contactReasons.set(0, spinnerHint);
                        ContactReasonAdapter reasonAdapter = new ContactReasonAdapter(CreateTicketActivity.this, R.layout.item_spinner_textview, contactReasons);
                        binding.spinnerTertiary.setAdapter(reasonAdapter);

                    } else {
                        ErrorLogger.logInfo("getSupportCategoryList fail");
                        Toast.makeText(CreateTicketActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hideProgressOnUiThread();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressOnUiThread();
                showResponseError();
            }
        },
                new ListParser<>(ApiResponse.class, ContactReason.class));

        // The request is tagged with the class name when queued, so it can be grouped under this
        // screen in the app's request queue.
        request.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void setupPrioritySpinner() {
        String[] priority = getResources().getStringArray(R.array.support_ticket_priority);
        // Each priority's id is its array index, and the listener ignores position 0; for an array
        // of four entries, picking the third yields selectedPriorityId "2".
        for (int i = 0; i < priority.length; i++) {
            SupportTicketPriority supportTicketPriority = new SupportTicketPriority();
            supportTicketPriority.setId(i);
            supportTicketPriority.setPriority(priority[i]);
            priorities.add(supportTicketPriority);
        }

        PriorityAdapter priorityAdapter = new PriorityAdapter(this, R.layout.item_spinner_textview, priorities);
        binding.spinnerSecondary.setAdapter(priorityAdapter);
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        binding.edtPrimaryInput.setText(sessionStore.getEmail());
        // The tvLabel view acts as the submit button.
        binding.tvLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    // Request code 15626 must match the check in onRequestPermissionsResult, which
                    // submits once the permission dialog returns.
                    if (!PermissionHelper.getInstance().hasStoragePermission(CreateTicketActivity.this)) {
                        PermissionHelper.getInstance().requestPermission(CreateTicketActivity.this, 15626);
                    } else {

                        submitTicket();
                    }
                }
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void openTicketDetail(String id) {
        Intent intent = new Intent(this, TicketDetailActivity.class);
        intent.putExtra("ticketId", id);
        startActivity(intent);
    }

    /**
     * <p>
     * Called when user submits his issue.
     * After successful form submission, open ticket detail activity.
     * - Here id is passed, which get from api response.
     *  </p>
     */
    private void submitTicket() {

        // With no network the submit silently stops here, and no progress indicator is shown.
        if (!isNetworkAvailable()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("ticket_title", binding.edtTertiaryInput.getText().toString());
        params.put("email", binding.edtPrimaryInput.getText().toString());
        params.put("ticket_desc", binding.edtSecondaryInput.getText().toString());
        params.put("type_id", selectedReasonId);
        params.put("priority", selectedPriorityId);

        // The reason is read again from the spinner's current position rather than from
        // selectedReasonId; non-refund tickets send an empty payment_id instead of leaving the key
        // out.
        if (contactReasons.get(binding.spinnerTertiary.getSelectedItemPosition()).getReason().equalsIgnoreCase("refund")) {
            params.put("payment_id", selectedPlanId);
        } else {
            params.put("payment_id", "");
        }

        Log.d(TAG, " PARAMS ==>" + params);
        showProgressOnUiThread();

        // This constructor takes no method argument, unlike the category request, so the HTTP
        // method is whatever ApiRequest uses by default.
        ApiRequest<TicketDetails> request = new ApiRequest<>(
                ApiUrls.SEND_SUPPORT_MESSAGE,
                TicketDetails.class,
                params, new Response.Listener<TicketDetails>() {

            @Override
            public void onResponse(TicketDetails response) {
                try {
                    hideProgressOnUiThread();

                    if (response.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfo("sendSupportMessage success");
                        Toast.makeText(context, getResources().getString(R.string.support_msg_sent), Toast.LENGTH_LONG).show();
                        // The detail screen is opened with the server-assigned id, and finish
                        // removes the form so Back does not return to it.
                        openTicketDetail(response.getId());
                        finish();

                    } else {
                        ErrorLogger.logInfo("sendSupportMessage fail");
                        Toast.makeText(CreateTicketActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hideProgressOnUiThread();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressOnUiThread();
                showResponseError();
            }
        },
                new ClassParser<>(TicketDetails.class));

        request.setHeaders(sessionStore.getAuthHeaders());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    /**
     * <p>
     * attach spinner listeners.
     * For reason spinner - if reason is refund then show the plan selection, if any plan is available.
     * For plan spinner - remember the selected plan.
     * For priority spinner - get priority level for ticket.
     * </p>
     */
    private void setupSpinnerListeners() {

        binding.spinnerTertiary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint item, so selecting it leaves the previous reason id
                // unchanged.
                if (position > 0) {
                    selectedReasonId = contactReasons.get(position).getId();
                    if (contactReasons.get(position).getReason().equalsIgnoreCase("refund")) {
                        if (plans.size() == 0) {
                            Toast.makeText(context, "You don't have any plan purchased in last 48 hours.", Toast.LENGTH_SHORT).show();
                            // With no plans a refund cannot be filed, so the spinner jumps back to
                            // the hint; that selection at position 0 does not clear
                            // selectedReasonId.
                            binding.spinnerTertiary.setSelection(0);
                        } else {
                            binding.layoutContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.layoutContainer.setVisibility(View.GONE);
                        // Leaving the refund reason drops any plan chosen earlier, so a stale plan
                        // id is not checked or sent.
                        selectedPlanId = null;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spinnerPrimary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The plan spinner has no hint row, so every position maps straight to an entry in
                // plans.
                selectedPlanId = plans.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hides the plan picker at start-up when there is nothing to pick; the refund branch above
        // shows it again only if plans exist.
        if (plans.size() == 0) {
            binding.layoutContainer.setVisibility(View.GONE);
        }

        binding.spinnerSecondary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selectedPriorityId = String.valueOf(priorities.get(position).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * validate email, contact reason, priority etc.
     * @return boolean to continue further action
     */
    private boolean validateForm() {
        // Each check runs even after an earlier one fails, so every invalid field shows its own
        // error and toast in a single pass.
        boolean isValid = TextValidator.isEmailValid(binding.edtPrimaryInput, true, binding.layoutInputPrimary);
        if (!TextValidator.isFieldValid(binding.edtTertiaryInput, binding.layoutInputTertiary)) {
            isValid = false;
        }
        if (!TextValidator.isFieldValid(binding.edtSecondaryInput, binding.layoutInputSecondary)) {
            isValid = false;
        }
        if (selectedReasonId == null || selectedReasonId.trim().length() == 0) {
            isValid = false;
            Toast.makeText(context, getString(R.string.please_select_ticket_reason), Toast.LENGTH_SHORT).show();
        }
        if (selectedPriorityId == null || selectedPriorityId.trim().length() == 0) {
            isValid = false;
            Toast.makeText(context, getString(R.string.please_select_priority), Toast.LENGTH_SHORT).show();
        }
        // The refund rule only applies once a reason id exists; it uses the spinner position, as
        // submitTicket does, to find the selected reason.
        if (selectedReasonId != null && contactReasons.get(binding.spinnerTertiary.getSelectedItemPosition()).getReason().equalsIgnoreCase("refund")) {
            if (selectedPlanId == null || selectedPlanId.trim().length() == 0) {
                Toast.makeText(context, "Please select a plan to refund.", Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * binding with layout view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SupportBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        setupToolbar();

        // Categories load only when online; the listeners and the priority spinner are set up
        // either way.
        if (isNetworkAvailable()) {
            loadSupportCategories();

        }
        setupSpinnerListeners();
        setupPrioritySpinner();
    }

    /**
     * Called with the result of the permission request; submits the ticket.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the code issued from the submit click triggers submitTicket, and validation has
        // already passed before that request was made.
        if (requestCode == 15626) {
            submitTicket();
        }
    }
}
