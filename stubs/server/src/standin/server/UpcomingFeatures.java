/*
 * Part of the stand-in for the app's backend server: the upcoming features the server asks users about
 * (seeded like a database, one per AppConstants.FeatureType value) and each user's answers
 * (store.area(UpcomingFeatures.class)). A feature is listed with status "1" (ask) until the user has answered it,
 * then "0". UPCOMING_FEATURES_LIST reads it (LibraryApi); UPDATE_UPCOMING_FEATURE records an answer (ShellApi).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpcomingFeatures {
    /** feature_type_id -> feature_type. */
    public final Map<String, String> features = new LinkedHashMap<>();
    /** user id -> (feature_type_id -> access_type answered). */
    public final Map<String, Map<String, String>> answers = new ConcurrentHashMap<>();

    public UpcomingFeatures() {
        String[] types = {"download_video", "bg_audio_feedback", "dub_time_earning_feedback",
                "make_video_public_feedback", "bulk_video_translation"};
        for (int i = 0; i < types.length; i++) {
            features.put(String.valueOf(i + 1), types[i]);
        }
    }

    /** The id of a feature type, e.g. "dub_time_earning_feedback" (what USER_DETAILS names to ask about). */
    public String idOf(String featureType) {
        for (Map.Entry<String, String> e : features.entrySet()) {
            if (e.getValue().equals(featureType)) {
                return e.getKey();
            }
        }
        return null;
    }

    public boolean answered(String userId, String featureTypeId) {
        return answers.getOrDefault(userId, Map.of()).containsKey(featureTypeId);
    }

    /** Records the user's answer; false for an unknown feature id. */
    public boolean answer(String userId, String featureTypeId, String accessType) {
        if (!features.containsKey(featureTypeId)) {
            return false;
        }
        answers.computeIfAbsent(userId, u -> new ConcurrentHashMap<>()).put(featureTypeId, accessType == null ? "" : accessType);
        return true;
    }

    /** The features as UpcomingFeatureDetailModel reads them, with the user's status. */
    public List<Map<String, Object>> listFor(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : features.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("feature_type_id", e.getKey());
            row.put("feature_type", e.getValue());
            row.put("status", answered(userId, e.getKey()) ? "0" : "1");
            list.add(row);
        }
        return list;
    }
}
