/*
 * Application subclass that sets up app-wide services once per process start and exposes itself
 * through a static instance. onCreate creates a notification channel, registers activity lifecycle
 * callbacks and increments a stored session counter. It then publishes the instance, posts device
 * details to the server, configures the file downloader and tags Crashlytics with the new session
 * id. One lazily built Volley queue carries requests from here and from any code that calls
 * addToRequestQueue. logEvent sends analytics events under a single event name.
 */
package com.fenlanor.modules.app;

import network.ApiRequest;
import api.ApiResponse;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;
import app.notification.NotificationHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import downloader.DownloaderConfig;
import downloader.FileDownloader;

import lifecycle.AppLifecycleCallbacks;

import api.ApiUrls;
import parser.ClassParser;

public class PaniniApp extends Application {

	public static int launchCount = 0;
	public static final String TAG = PaniniApp.class.getSimpleName();

	/**
	 * Set in onCreate. Until then getInstance() returns null.
	 */
	private static PaniniApp instance;
	/**
	 * Created on the first getRequestQueue call and reused after that.
	 */
	private RequestQueue requestQueue;

	private FirebaseAnalytics firebaseAnalytics;

	private void reportDeviceInfo() {
		if (!isNetworkAvailable()) {
			return;
		}
		Map<String, String> options = new HashMap<String, String>();
		options.put("device_id", getMyDeviceId());
		options.put("timezone", AppUtils.getTimeZoneId());
		options.put("app_version_latest", "16.0");

		options.put("device_manufacturer", Build.MANUFACTURER);
		options.put("device_model", Build.MODEL + "(" + Build.BRAND + ")");

		options.put("device_OS", Build.VERSION.RELEASE + " (SDK: " + Build.VERSION.SDK_INT + ")");
		options.put("device_language", Locale.getDefault().getDisplayName());
		options.put("device_RAM_total", AppUtils.getTotalMemoryText());

		// Starts true because below API 33 there is no runtime notification permission, so only
		// the app-level setting decides.
		boolean isPermissionGranted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// TIRAMISU is API 33
			isPermissionGranted = ContextCompat.checkSelfPermission(PaniniApp.getInstance().getApplicationContext(), android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
		}
		boolean notificationsAllowed = AppUtils.areNotificationsAllowed(this);
		isPermissionGranted = isPermissionGranted && notificationsAllowed;
		// "1" only when the runtime permission (on API 33 and above) and the app-level setting
		// both allow notifications.
		options.put("notification_permission", isPermissionGranted ? "1" : "0");

		String userId = PreferenceStore.getInstance(this).getUserId();
		// A blank or whitespace-only id is left out rather than sent.
		if (userId != null && userId.trim().length() > 0) {
			options.put("user_id", userId);
		}
		ApiRequest<ApiResponse> apiRequest = new ApiRequest<ApiResponse>(ApiUrls.DEVICE_INFO_URL, ApiResponse.class, options, response -> {
			onSupportMessageResult(response);
		}, error -> {
			onSupportMessageError(error);
		}, new ClassParser<ApiResponse>(ApiResponse.class));
		// The request is tagged with this class's simple name.
		PaniniApp.getInstance().addToRequestQueue(apiRequest, getClass().getSimpleName());
	}

	private void sendCrashlyticsSession() {
		// Any failure is printed and not rethrown, so onCreate goes on.
		try {
			PreferenceStore store = PreferenceStore.getInstance(this);
			CustomKeysAndValues.Builder keys = new CustomKeysAndValues.Builder();
			keys.putString("device_language", Locale.getDefault().getDisplayName());
			keys.putString("session_id", store.getUserSessionId());
			FirebaseCrashlytics.getInstance().setCustomKeys(keys.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static PaniniApp getInstance() {
		return instance;
	}

	private void initNetwork() {
		// Both timeouts are 30,000 ms, that is 30 seconds.
		FileDownloader.initialize(getApplicationContext(), DownloaderConfig.newBuilder().setReadTimeout(30_000).setConnectTimeout(30_000).build());
	}

	private static void onSupportMessageResult(ApiResponse apiResponse) {
		try {
			// A null response or a null result throws inside the try and is only printed.
			if (apiResponse.getResult().equalsIgnoreCase("success")) {
				// ok, message sent
                ErrorLogger.logInfo("sendSupportMessage success");
			} else {
				// error
                ErrorLogger.logInfo("sendSupportMessage fail");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void onSupportMessageError(VolleyError error) {
		error.printStackTrace();
	}
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// A null or empty tag falls back to TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public String getMyDeviceId() {
		return AppUtils.getAndroidId(getContentResolver());
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		// The cache is cleared on every call, including each enqueue through addToRequestQueue, so
		// each enqueue starts with an empty cache.
		requestQueue.getCache().clear();
		return requestQueue;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network. Otherwise the network must report both
		// connected and available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.createNotificationChannel2();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());

		// Reads the stored session number, adds one and saves it: "41" becomes "42".
		// Long.parseLong throws NumberFormatException on any value that is not a decimal long, and
		// that would stop onCreate here.
		long sessionId = Long.parseLong(PreferenceStore.getInstance(this).getUserSessionId()) + 1;
		PreferenceStore.getInstance(this).setUserSessionId(String.valueOf(sessionId));

		// Must be set before reportDeviceInfo, which calls getInstance() for its context and to
		// enqueue its request.
		instance = this;
		reportDeviceInfo();
		initNetwork();
		// Runs after the increment, so Crashlytics receives the new session id.
		sendCrashlyticsSession();
	}

    public void logEvent(String event_name, Bundle data) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", event_name);
            // The keys in data are copied after event_name, so a data entry named event_name
            // replaces it.
            if (data != null && !data.isEmpty()) {
                bundle.putAll(data);
            }
            // Every event is logged under the single name panini_event. The caller's event name
            // travels only as the event_name parameter.
            firebaseAnalytics.logEvent("panini_event", bundle);
        }
    }
}
