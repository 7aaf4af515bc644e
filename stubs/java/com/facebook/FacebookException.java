/* Stand-in for the Facebook Android SDK (com.facebook:facebook-login), which this build cannot use: login is not available here, so no login ever completes; only the members the app calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
