/* Stand-in for the Facebook Android SDK (com.facebook:facebook-login), which this build cannot use: login is not available here, so no login ever completes; only the members the app calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No Facebook login activity is ever started, so no result belongs to it.
                    return false;
                }
            };
        }
    }
}
