/* Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), a sign-in service that cannot be had here: sign-in is not available, nobody is signed in; only the members the app calls. */
package com.google.firebase.auth;

public interface AuthResult {
}
