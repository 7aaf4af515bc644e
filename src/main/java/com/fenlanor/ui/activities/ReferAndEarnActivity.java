package com.fenlanor.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.a_2;

import api.ApiUrls;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.ReferNEarnDetail;

import app.databinding.ReferAndEarnBinding;

import java.util.HashMap;

import k3.p_2;
import k3.u_2;

import mc.b_2;

import network.ApiRequest;

import parser.ClassParser;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.ViewUtils;

public class ReferAndEarnActivity extends BaseActivity {
    private ReferAndEarnBinding binding;

    /**
     * Shows the progress indicator first; every path through the completion callback below hides
     * it again.
     */
    private void shareReferralLink() {
        showProgressOnUiThread();
        String referralCode = sessionStore.getReferralCode();


        // The code is appended to the query unencoded. If the session store returns null, Java
        // concatenation puts the literal text "null" into the URL.
        Uri referCode = Uri.parse("https://links.example/referral?referral_code=" + referralCode);

        String dynamicLink = "https://links.example";

        mc.a_2 dynamicLink1 = b_2.c().a().e(referCode).d(dynamicLink).c(new mc.a_2.b_2.a_3().a()).g(new mc.a_2.d_2.a_3().a()).a();


        Uri dynamicLinkUri = dynamicLink1.a();

        b_2.c().a()
                .f(dynamicLinkUri)
                .b().c(this, new ja.f_2<mc.d_2>() {
                    @Override
                    public void a(ja.l_2<mc.d_2> task) {
                        hideProgressOnUiThread();
                        if (task.t()) {
                            Uri shortLink = task.p().P();
                            Uri flowchartLink = task.p().B();
                            ErrorLogger.logInfo("short link==> " + shortLink);
                            ErrorLogger.logInfo("flowchartLink==> " + flowchartLink);
                            // The short link is appended directly after the message resource, so
                            // any space or line break before it must come from the string resource
                            // itself.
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
     * Hides the progress indicator before showing the generic error, so a failed request never
     * leaves the spinner running.
     */
    private void handleError(u_2 error) {
        hideProgressOnUiThread();
        showResponseError();
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onShareClick(View view) {
        // When the connectivity check returns false, no link is built and nothing is shared.
        if (ViewUtils.checkInternetWithDialog(this))
            shareReferralLink();
    }

    private void onFaqClick(View view) {
        startActivity(new Intent(this, FAQActivity.class));
    }

    private void showReferData(ReferNEarnDetail referData) {
        // All three texts are rendered as HTML, so markup from the server shows as formatting
        // rather than raw tags.
        binding.tvTitle.setText(Html.fromHtml(referData.ref_msg_1, 0));
        binding.txtMessageFirst.setText(Html.fromHtml(referData.ref_msg_2, 0));
        binding.txtMessageSecond.setText(Html.fromHtml(referData.ref_msg_3, 0));
    }

    public void fetchReferData() {
        HashMap<String, Object> params = new HashMap<>();
        showProgressOnUiThread();
        ApiRequest<ReferNEarnDetail> request = new ApiRequest<>(1, ApiUrls.REFER_AND_EARN, ReferNEarnDetail.class, params,
                new p_2.b_2<ReferNEarnDetail>() {
                    @Override
                    public void a(ReferNEarnDetail response) {
                        try {
                            hideProgressOnUiThread();
                            // Any result other than "success" (in any letter case) shows the
                            // server's message. A null result makes equalsIgnoreCase throw, which
                            // lands in the catch below.
                            if (response.getResult().equalsIgnoreCase("success")) {
                                showReferData(response);
                            } else {
                                ErrorLogger.logInfo("getReferData fail");
                                Toast.makeText(binding.getRoot().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception exc) {
                            // The catch also hides the progress indicator, but it only prints the
                            // stack trace and shows the user nothing.
                            hideProgressOnUiThread();
                            exc.printStackTrace();
                        }
                    }
                }, // Error listener
                error -> handleError(error), new ClassParser(ReferNEarnDetail.class));
        request.g0(sessionStore.getAuthToken());
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ReferAndEarnBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(getResources().getString(R.string.refer_and_earn));
        binding.toolbar.setNavigationIcon(a_2.e(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(view -> this.onBackClick(view));
        binding.btnSendInvite.setOnClickListener(view -> this.onShareClick(view));
        // This runs on every onCreate, so the data is requested again whenever the activity is
        // recreated, for example after rotation.
        fetchReferData();
        binding.ivRedirect.setOnClickListener(v -> onFaqClick(v));
    }
}
