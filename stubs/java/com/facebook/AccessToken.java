/* Stand-in for the Facebook Android SDK (com.facebook:facebook-login), which this build cannot use: login is not available here, so no login ever completes; only the members the app calls. */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** Nobody is ever logged in to Facebook here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
