/*
 * Base class that the screens extend for shared setup and helpers. onCreate sets context and
 * sessionStore, so subclasses can use them only after calling super.onCreate. The progress dialog
 * is created once per activity and then reused. Showing and hiding both post to the UI thread, so
 * background callbacks may call them.
 */
package com.fenlanor.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.data.ErrorLogger;
import app.data.PreferenceStore;
import app.data.ViewUtils;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * What the app's screens share: the session store, a progress dialog that can be driven from
 * any thread, the standard error toast, the connectivity check and analytics events.
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    protected PreferenceStore sessionStore;
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sessionStore = PreferenceStore.getInstance(this);
    }

    /**
     * The device's ANDROID_ID. (Context.getDeviceId() is a platform method since API 34, hence the name.)
     */
    public String getMyDeviceId() {
        return PaniniApp.getInstance().getMyDeviceId();
    }

    public void logEvent(String eventName) {
        PaniniApp.getInstance().logEvent(eventName, null);
    }

    public void showProgressOnUiThread() {
        runOnUiThread(() -> {
            // Showing a dialog on a finishing activity can throw a window error, so the request is
            // dropped.
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, R.style.alert_custom_dialog_theme);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // Shows are not counted: several calls leave one dialog, and a single hide closes it.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    public void hideProgressOnUiThread() {
        runOnUiThread(() -> {
            // Does nothing when the dialog was never created or is already hidden.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    public void showResponseError() {
        // Unlike the progress helpers, this is not posted to the UI thread, so it must be called
        // from the UI thread.
        Toast.makeText(this, R.string.response_error_message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard() {
        View focused = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused != null && imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * True when online; otherwise the user is told there is no connection.
     */
    public boolean isNetworkAvailable() {
        // Passing this activity makes the helper show the no-connection dialog rather than a
        // toast, as long as the activity is not finishing.
        return ViewUtils.checkInternetWithDialog(this);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed Google API connection is only logged; the screen carries on.
        ErrorLogger.logInfo("Google API client connection failed: " + connectionResult);
    }

}
