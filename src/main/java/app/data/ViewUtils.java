/*
 * Small static UI helpers: a connectivity check, a variant that also tells the user when offline,
 * and keyboard helpers. setupTouchToHideKeyboard walks a view tree once and installs touch
 * listeners that call the private hideKeyboard. It covers only the views present at the time of
 * the call.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenlanor.R;

/**
 * Connectivity checks and keyboard helpers shared by the screens.
 */
public class ViewUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True when online. Otherwise tells the user: a dialog on a live activity, a toast from any
     * other context (a service has no window to show a dialog in; it may call from a worker thread).
     */
    public static boolean checkInternetWithDialog(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        // A dialog needs a window, so only an activity that is not finishing gets one; this branch
        // shows the dialog directly and so must run on the UI thread.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            // Posting to the main looper lets the toast be shown from any thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show());
        }
        return false;
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first so the input method has the view as its target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A touch on any view of the tree other than a text field hides the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupTouchToHideKeyboard(View view, Activity activity) {
        // Text fields are skipped so that tapping one keeps the keyboard open.
        if (!(view instanceof EditText)) {
            // setOnTouchListener replaces any touch listener the view already had. Returning false
            // leaves the event to the view, so clicks and scrolling keep working.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(activity);
                }
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupTouchToHideKeyboard(group.getChildAt(i), activity);
            }
        }
    }

    private static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focused != null && imm != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
