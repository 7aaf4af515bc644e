/*
 * Creates users on the server the way the app does and leaves the last one as the app's stored
 * session. loggedIn calls signedUp, then logs in with the same email and PASSWORD, and saves the
 * answer through AppUtils.saveUserDetails. Both requests go through post, which sends a
 * URL-encoded form and parses the reply as UserDetails. Any answer whose result is not "success"
 * throws, so a test fails at the point the server refused.
 */
package testsupport;

import androidx.test.core.app.ApplicationProvider;

import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UserDetails;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import api.ApiUrls;
import app.data.AppUtils;
import app.data.PreferenceStore;
import parser.ClassParser;

/**
 * Users for tests, made the way the app makes them: signed up through SIGN_UP (a complete profile, this device)
 * and logged in through LOGIN_URL, the session stored as LoginActivity stores it (AppUtils.saveUserDetails with
 * the server's answer).
 */
public final class Accounts {
    public static final String PASSWORD = "Secret123";
    /**
     * Counter for distinct emails and last names. It only changes inside the synchronized
     * signedUp.
     */
    private static int count;

    private Accounts() {
    }

    /** A new logged-in user: the server's login answer (id, token, ...), stored as the app's session. */
    public static UserDetails loggedIn() {
        String email = signedUp();
        UserDetails user = post(ApiUrls.LOGIN_URL, "email", email, "password", PASSWORD, "os_type", "1",
                "device_id", PaniniApp.getInstance().getMyDeviceId());
        if (!"success".equals(user.getResult())) {
            throw new IllegalStateException("login refused: " + user.getMessage());
        }
        PreferenceStore session = PreferenceStore.getInstance(ApplicationProvider.getApplicationContext());
        // Clearing first leaves only this user's session, with nothing left from a user logged in
        // earlier.
        session.clearAll();
        AppUtils.saveUserDetails(session, user, "", "");
        return user;
    }

    /** A new user the server holds with a complete profile and the password PASSWORD; returns its email. */
    public static synchronized String signedUp() {
        String email = "user" + (++count) + "." + System.nanoTime() + "@example.com";
        UserDetails user = post(ApiUrls.SIGN_UP, "first_name", "Test", "last_name", "User" + count, "email", email,
                "password", PASSWORD, "os_type", "1", "device_id", PaniniApp.getInstance().getMyDeviceId(),
                "birth_date", "01/02/1990", "gender", "male", "country_code", "US", "phone_country_code", "+1",
                "mobile_no", "5550100", "how_did", "Friends", "user_type", "Student");
        if (!"success".equals(user.getResult())) {
            throw new IllegalStateException("sign-up refused: " + user.getMessage());
        }
        return email;
    }

    /** Posts a form to the server stand-in as the app's requests do, and reads the answer as UserDetails. */
    public static UserDetails post(String url, String... namesAndValues) {
        // Makes sure the server is running before the connection below is opened.
        TestServer.get();
        Map<String, String> form = new LinkedHashMap<>();
        // Takes names and values in pairs, so a trailing name without a value is dropped. A
        // repeated name keeps its first position with the last value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws from getInputStream for status 400 and above, so refusals
            // are read from the error stream and still parsed.
            InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            return new ClassParser<>(UserDetails.class).parse(answer.toString("UTF-8"));
        } catch (java.io.IOException e) {
            // Wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
