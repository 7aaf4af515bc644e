/*
 * Part of the stand-in for the app's backend server: accounts. Sign-up (CHECK_EMAIL, SIGN_UP), login (LOGIN_URL,
 * a new token each time), social sign-in (REGISTER_USER), the profile (UPDATE_PROFILE, USER_DETAILS), the
 * referral device check (CHECK_USER_EXIST) and FORGOT_PASSWORD. Users live in store.users under UserDetails'
 * JSON names; passwords (salted hashes) and reset requests in this area's own state.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {
    /** The profile fields a user may send (sign-up, social sign-in, profile update). */
    private static final String[] PROFILE = {"first_name", "last_name", "birth_date", "gender", "country_code",
            "phone_country_code", "mobile_no", "how_did", "user_type", "user_time_zone", "fcm_token", "os_type",
            "device_id"};
    /** The fields a complete profile holds. */
    private static final String[] COMPLETE = {"birth_date", "gender", "mobile_no", "how_did", "user_type"};

    /** This area's state: password hashes by user id, and the password-reset requests by email. */
    public static class Secrets {
        public final Map<String, String> passwords = new ConcurrentHashMap<>();
        public final List<String> resetRequests = Collections.synchronizedList(new ArrayList<>());
    }

    private AccountApi() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        Secrets secrets = store.area(Secrets.class);

        server.route("/api/check_email", req -> {
            String email = email(req);
            return byEmail(store, email) != null ? StandInServer.failure("This email is already registered")
                    : StandInServer.success("Email is available");
        });

        server.route("/api/sign_up", req -> {
            String email = email(req);
            String password = req.required("password");
            req.required("first_name");
            req.required("last_name");
            synchronized (store) {
                if (byEmail(store, email) != null) {
                    return StandInServer.failure("This email is already registered");
                }
                if (!blank(req.param("referal_code")) && referrer(store, req.param("referal_code")) == null) {
                    return StandInServer.failure("Invalid referral code");
                }
                Map<String, Object> user = newUser(store, email, req);
                secrets.passwords.put((String) user.get("id"), hash((String) user.get("id"), password));
                return answer("Registered. Please verify your email, then log in.", user, null);
            }
        });

        server.route("/api/login", req -> {
            Map<String, Object> user = byEmail(store, email(req));
            String password = req.required("password");
            if (user == null || !hash((String) user.get("id"), password).equals(secrets.passwords.get(user.get("id")))) {
                return StandInServer.failure("Invalid email or password");
            }
            copy(req, user, "fcm_token", "os_type", "device_id");
            return answer("Logged in successfully", user, store.issueToken((String) user.get("id")));
        });

        server.route("/api/register_user", req -> {
            String email = email(req);
            String idKey = blank(req.param("google_id")) ? "facebook_id" : "google_id";
            String socialId = req.required(idKey);
            synchronized (store) {
                Map<String, Object> user = null;
                for (Map<String, Object> u : store.users.values()) {
                    if (socialId.equals(u.get(idKey))) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = byEmail(store, email);
                }
                if (user == null) {
                    user = newUser(store, email, req);
                }
                user.put(idKey, socialId);
                copy(req, user, "fcm_token", "os_type", "device_id", "user_time_zone");
                return answer("Logged in successfully", user, store.issueToken((String) user.get("id")));
            }
        });

        server.route("/api/update_profile", req -> {
            Map<String, Object> user = store.users.get(req.userId());
            for (String name : COMPLETE) {
                req.required(name);
            }
            copy(req, user, PROFILE);
            user.put("is_profile_complete", complete(user) ? "1" : "0");
            return answer("Profile updated", user, null);
        });

        server.route("/api/user_details", req -> {
            Map<String, Object> user = store.users.get(req.userId());
            copy(req, user, "fcm_token", "user_time_zone");
            return answer("User details", user, null);
        });

        server.route("/api/check_user_exist", req -> {
            String deviceId = req.required("device_id");
            boolean exists = false;
            for (Map<String, Object> u : store.users.values()) {
                exists |= deviceId.equals(u.get("device_id"));
            }
            return StandInServer.success("Device checked", "UserExistWithDevice", exists);
        });

        server.route("/api/forgot_password", req -> {
            String email = email(req);
            if (byEmail(store, email) == null) {
                return StandInServer.failure("No account is registered with this email");
            }
            secrets.resetRequests.add(email);
            return StandInServer.success("A link to reset your password has been sent to " + email);
        });
    }

    /** The user holding the email (any case), or null. */
    public static Map<String, Object> byEmail(Store store, String email) {
        for (Map<String, Object> user : store.users.values()) {
            if (email.equalsIgnoreCase((String) user.get("email"))) {
                return user;
            }
        }
        return null;
    }

    private static String email(StandInServer.Req req) {
        String email = req.required("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StandInServer.Failure(200, "Invalid email address");
        }
        return email;
    }

    /** A new user with the free allowance; a valid referral code credits its owner. */
    private static Map<String, Object> newUser(Store store, String email, StandInServer.Req req) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("email", email);
        copy(req, user, PROFILE);
        user.put("username", (req.param("first_name") + " " + req.param("last_name")).trim());
        user.put("status", "1");
        user.put("is_del", "0");
        user.put("is_paid_user", "0");
        user.put("free_duration", "600000");
        user.put("subscription_duration", "0");
        user.put("addon_duration", "0");
        user.put("remaining_total_duration", "600000");
        user.put("free_downloads_left", "2");
        user.put("free_audio_downloads_left", "2");
        user.put("free_subtitle_downloads_left", "2");
        user.put("free_dubbing_left", "2");
        user.put("unlimited_dubbing", "0");
        user.put("total_purchases", "0");
        user.put("referal_counter", 0);
        user.put("show_dub_time_earning_feedback", "0");
        user.put("show_dub_time_earning_feedback_id", store.area(UpcomingFeatures.class).idOf("dub_time_earning_feedback"));
        user.put("is_profile_complete", complete(user) ? "1" : "0");
        Map<String, Object> referrer = referrer(store, req.param("referal_code"));
        String id = store.addUser(user);
        user.put("referal_code", "R" + id + UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        user.put("gcs_dir", "users/" + id);
        if (referrer != null) {
            user.put("referred_by", referrer.get("id"));
            referrer.put("referal_counter", ((Number) referrer.get("referal_counter")).intValue() + 1);
            PushApi.referralJoined(store, referrer, user);
        }
        return user;
    }

    private static Map<String, Object> referrer(Store store, String code) {
        for (Map<String, Object> user : store.users.values()) {
            if (!blank(code) && code.trim().equalsIgnoreCase((String) user.get("referal_code"))) {
                return user;
            }
        }
        return null;
    }

    private static boolean complete(Map<String, Object> user) {
        for (String name : COMPLETE) {
            if (blank((String) user.get(name))) {
                return false;
            }
        }
        return true;
    }

    private static void copy(StandInServer.Req req, Map<String, Object> user, String... names) {
        for (String name : names) {
            if (req.param(name) != null) {
                user.put(name, req.param(name).trim());
            }
        }
    }

    /** The user's fields (what UserDetails reads), with the session token when one was issued. */
    private static Map<String, Object> answer(String message, Map<String, Object> user, String token) {
        Map<String, Object> answer = StandInServer.success(message);
        answer.putAll(user);
        answer.remove("referred_by");
        if (token != null) {
            answer.put("token", token);
        }
        return answer;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
