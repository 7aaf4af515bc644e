/*
 * Base class for the app's fragments that sets up shared helpers and the usage-minute meters.
 * onViewCreated creates a non-cancelable progress dialog and loads the preference store and
 * analytics. For HomeFragment and ProfileFragment only, it also binds the meters and registers a
 * local broadcast receiver for "payment_state_change". That receiver's callback rebinds the
 * meters, and onDestroyView unregisters it. Subclasses must call super.onViewCreated before using
 * userPrefs, showProgress or logEvent, because those fields are only assigned there.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.AppUtils;
import app.data.PreferenceStore;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlanor.R;

import java.util.Locale;

import app.callback.UsageCallback;

import app.receiver.PaymentReceiver;

public abstract class BaseFragment extends Fragment {
    /**
     * Stays null until onViewCreated, so showProgress and hideProgress check for null before
     * touching it.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned in onViewCreated; any subclass code that runs before super.onViewCreated sees null
     * here.
     */
    protected PreferenceStore userPrefs;
    private FirebaseAnalytics analytics;
    /**
     * The callback rebinds only while getView() is non-null, so a broadcast that arrives when no
     * view exists is ignored.
     */
    PaymentReceiver paymentReceiver = new PaymentReceiver(new UsageCallback() {
        @Override
        public void onUsageUpdated() {
            if (getView() != null) {
                bindUsageMeters(getView());
            }
        }
    });

    /**
     * Back press and outside touches cannot close the dialog, so it stays up until hideProgress is
     * called.
     */
    private void initProgressDialog() {

        progressDialog = new ProgressDialog(getContext(), R.style.alert_custom_dialog_theme);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onBuyMoreTimeClick(String screenName, View view) {
        AppUtils.showPurchasePromptDialog(getActivity(), getResources().getString(R.string.buy_more_time_limit), true, screenName);
    }

    private void onPaidLimitClick(String screenName, View view) {
        AppUtils.showPurchasePromptDialog(getActivity(), getResources().getString(R.string.paid_limit_msg), true, screenName);
    }

    /**
     * The tooltip is anchored on the tapped info icon itself.
     */
    private void onFreeLimitInfoClick(View view) {
        AppUtils.showTooltip(getActivity(),
                view,
                true,
                getResources().getString(R.string.free_limit_tooltip)
                , null,
                true);
    }

    private void onPaidLimitInfoClick(View view) {
        AppUtils.showTooltip(getActivity(),
                view,
                true,
                getResources().getString(R.string.paid_limit_tooltip)
                , null,
                true);
    }

    private void onSeeBenefitsClick(View view) {
        AppUtils.openPlanComparison(getActivity(), null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs for every subclass, including ones that never registered the receiver; any exception
     * from the unregister is printed and swallowed.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        try {
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(paymentReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressDialog();

        // Both fields are set before the subclass check below, because bindUsageMeters reads
        // userPrefs.
        userPrefs = PreferenceStore.getInstance(getActivity());
        analytics =  FirebaseAnalytics.getInstance(view.getContext());

        // Meter binding and receiver registration are limited to these two subclasses, so other
        // subclasses' layouts need not contain the meter view ids.
        if (this instanceof HomeFragment || this instanceof ProfileFragment) {
            bindUsageMeters(view);

            try {
                if (getContext() != null) {
                    // The action string must match the one used by whoever sends the payment
                    // broadcast, or the meters are never refreshed.
                    LocalBroadcastManager.getInstance(getContext()).registerReceiver(paymentReceiver, new IntentFilter("payment_state_change"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * binds all usage (minutes) related fields, such as free/paid remaining minutes
     *
     * @param view root view that contains usage views (typically same for Home and Profile)
     */
    protected void bindUsageMeters(View view) {
        // Called from onViewCreated, from the payment receiver and after HomeFragment reloads user
        // details, so each call rewrites every text, visibility and click listener. The free meter
        // shows getFreeMinutes and the paid meter shows subscribed plus add-on minutes, both
        // formatted by formatDurationHms. screenName stays empty for any subclass other than the
        // two checked here.
        String screenName = "";

        if (this instanceof HomeFragment) {
            screenName = "HomeFragment";
        }

        if (this instanceof ProfileFragment) {
            screenName = "MyProfileFragment";
        }

        ((TextView) view.findViewById(R.id.tv_free_mnt))
                .setText(AppUtils.formatDurationHms(Long.parseLong(String.valueOf(userPrefs.getFreeMinutes()))));

        ((TextView) view.findViewById(R.id.tv_paid_mnt))
                .setText(AppUtils.formatDurationHms(Long.parseLong(String.valueOf((userPrefs.getSubscribedMinutes() + userPrefs.getAddonMinutes())))));

        View layoutDubFreeDownloads = view.findViewById(R.id.layout_free_dubs_counter);
        TextView tvBtnSeeBenefits = view.findViewById(R.id.tv_btn_see_benefits);
        TextView tvFreeDowns = view.findViewById(R.id.tv_free_dubs_count);

        // Either flag counts as paid; paid users get the free-downloads counter and the
        // see-benefits button hidden.
        boolean isPaidCustomer = (userPrefs.isPaidUser() || userPrefs.hasActivePurchase()) ? true : false;
        if (isPaidCustomer) {
            layoutDubFreeDownloads.setVisibility(View.GONE);
            tvBtnSeeBenefits.setVisibility(View.GONE);
        } else {
            layoutDubFreeDownloads.setVisibility(View.VISIBLE);
            tvBtnSeeBenefits.setVisibility(View.VISIBLE);
            // With 1 download left, the format string receives 1 and the literal 2 as its two
            // arguments; a count of 0 or less shows the R.string.no text instead.
            if (userPrefs.getFreeDownloadsLeft() > 0) {
                tvFreeDowns.setText(String.format(Locale.US, getString(R.string.free_downloads_left_outof)
                        , userPrefs.getFreeDownloadsLeft(), 2));
            } else {
                tvFreeDowns.setText(R.string.no);
            }
        }

        // The lambdas need an effectively final copy, because screenName is reassigned above.
        String finalScreenName = screenName;
        view.findViewById(R.id.layout_meter_free_limit).setOnClickListener(a -> onBuyMoreTimeClick(finalScreenName, a));
        view.findViewById(R.id.layout_meter_paid_limit).setOnClickListener(a -> onPaidLimitClick(finalScreenName, a));

        view.findViewById(R.id.ivInfoFreeLimit).setOnClickListener(s -> onFreeLimitInfoClick(s));
        view.findViewById(R.id.ivInfoPaidLimit).setOnClickListener(s -> onPaidLimitInfoClick(s));
        tvBtnSeeBenefits.setOnClickListener(v -> onSeeBenefitsClick(v));
    }

    /**
     * Every call is logged under the single event "panini_event", with the caller's name in the
     * "event_name" parameter. analytics is only set in onViewCreated.
     */
    public void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", eventName);
        analytics.logEvent("panini_event", bundle);
    }

    public void showResponseError(Context cx) {
        Toast.makeText(cx, R.string.response_error_message, Toast.LENGTH_SHORT).show();
    }

}
