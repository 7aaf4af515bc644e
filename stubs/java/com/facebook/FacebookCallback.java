/* Stand-in for the Facebook Android SDK (com.facebook:facebook-login), which this build cannot use: login is not available here, so no login ever completes; only the members the app calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
