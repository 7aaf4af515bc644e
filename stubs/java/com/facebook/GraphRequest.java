/* Stand-in for the Facebook Android SDK (com.facebook:facebook-login), which this build cannot use: login is not available here, so no login ever completes; only the members the app calls. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    /**
     * The token is ignored here, unlike the SDK, which sends the request with it.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /**
     * Kept but never sent.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** There is no Graph API to ask: the callback gets an empty answer (no profile). */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new GraphResponse(null)));
    }
}
