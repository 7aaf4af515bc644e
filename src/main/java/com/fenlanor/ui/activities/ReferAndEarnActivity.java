/*
 * Shows the refer-and-earn screen. On creation it posts to the refer-and-earn endpoint with the
 * session token and renders the three HTML messages that come back. The send-invite button checks
 * connectivity, then builds a long Firebase dynamic link that carries the session's referral code.
 * It asks Firebase to shorten that link and shares a resource message followed by the short link.
 * A progress indicator is shown before each asynchronous call and hidden in its callbacks, and the
 * FAQ icon opens the FAQ screen.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import api.ApiUrls;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.ReferNEarnDetail;

import app.databinding.ReferAndEarnBinding;

import java.util.HashMap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import network.ApiRequest;

import parser.ClassParser;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.ViewUtils;

public class ReferAndEarnActivity extends BaseActivity {
    private ReferAndEarnBinding binding;

    private void shareReferralLink() {
        showProgressOnUiThread();
        // The session's referral code becomes the referral_code query parameter of the deep link
        // that the dynamic link will open.
        String referralCode = sessionStore.getReferralCode();


        Uri referCode = Uri.parse("https://links.example/referral?referral_code=" + referralCode);

        String dynamicLink = "https://links.example";

        // buildDynamicLink assembles the long link locally, with no network call: the deep link,
        // the domain prefix, default Android parameters and empty social meta tags.
        DynamicLink dynamicLink1 = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(referCode).setDomainUriPrefix(dynamicLink).setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder().build()).buildDynamicLink();


        Uri dynamicLinkUri = dynamicLink1.getUri();

        // A second builder sends the long link to be shortened. The call is asynchronous, and the
        // Activity-scoped listener is removed when this activity stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(dynamicLinkUri)
                .buildShortDynamicLink().addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // Progress is hidden before branching, so both success and failure clear
                        // the indicator.
                        hideProgressOnUiThread();
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            // The preview link is only logged; it plays no part in the shared
                            // text.
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            ErrorLogger.logInfo("short link==> " + shortLink);
                            ErrorLogger.logInfo("flowchartLink==> " + flowchartLink);
                            // The resource message and the short link are joined with no
                            // separator, so any spacing must come from the resource text.
                            String shareTxt = getResources().getString(R.string.refer_app_message) + shortLink;
                            AppUtils.shareTextLink(shareTxt, ReferAndEarnActivity.this);
                        } else {
                            hideProgressOnUiThread();
                            Toast.makeText(ReferAndEarnActivity.this,getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Volley failures (network or parse) end up here: the progress is hidden and the base class
     * shows its generic response error.
     */
    private void handleError(VolleyError error) {
        hideProgressOnUiThread();
        showResponseError();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onShareClick(View view) {
        // Link generation starts only when ViewUtils.checkInternetWithDialog returns true.
        if (ViewUtils.checkInternetWithDialog(this))
            shareReferralLink();
    }

    private void onFaqClick(View view) {
        startActivity(new Intent(this, FAQActivity.class));
    }

    /**
     * Each server string is parsed as HTML in legacy mode (flag 0) and fills the title and the two
     * message views in order.
     */
    private void showReferData(ReferNEarnDetail referData) {
        binding.tvTitle.setText(Html.fromHtml(referData.ref_msg_1, 0));
        binding.txtMessageFirst.setText(Html.fromHtml(referData.ref_msg_2, 0));
        binding.txtMessageSecond.setText(Html.fromHtml(referData.ref_msg_3, 0));
    }

    /**
     * The request body is empty; the user is identified only by the auth token set below. The
     * request is queued under the activity's simple class name as its tag.
     */
    public void fetchReferData() {
        HashMap<String, Object> params = new HashMap<>();
        showProgressOnUiThread();
        ApiRequest<ReferNEarnDetail> request = new ApiRequest<>(Request.Method.POST, ApiUrls.REFER_AND_EARN, ReferNEarnDetail.class, params,
                new Response.Listener<ReferNEarnDetail>() {
                    @Override
                    public void onResponse(ReferNEarnDetail response) {
                        try {
                            hideProgressOnUiThread();
                            // The result is compared to "success" case-insensitively. Any other
                            // value shows the server's message in a long toast, and the views keep
                            // their layout defaults.
                            if (response.getResult().equalsIgnoreCase("success")) {
                                showReferData(response);
                            } else {
                                ErrorLogger.logInfo("getReferData fail");
                                Toast.makeText(binding.getRoot().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception exc) {
                            // Any exception while handling the response, such as a null result
                            // field, is caught here, so the screen stays up with its default texts
                            // and the progress hidden.
                            hideProgressOnUiThread();
                            exc.printStackTrace();
                        }
                    }
                }, // Error listener
                error -> handleError(error), new ClassParser(ReferNEarnDetail.class));
        request.setAuthToken(sessionStore.getToken());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ReferAndEarnBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(getResources().getString(R.string.refer_and_earn));
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(view -> this.onBackClick(view));
        binding.btnSendInvite.setOnClickListener(view -> this.onShareClick(view));
        // The fetch starts as soon as the views are bound, in parallel with the rest of setup.
        fetchReferData();
        binding.ivRedirect.setOnClickListener(v -> onFaqClick(v));
    }
}
