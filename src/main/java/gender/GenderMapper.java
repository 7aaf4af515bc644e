/*
 * Static helper only; the private constructor prevents instances.
 */
package gender;

import java.util.Locale;

/**
 * The voice gender the dubbing screen chose ("MALE", "FEMALE", or "Original" for a cloned voice)
 * in the form the server stores for a video (output_audio_gender): lower case.
 */
public final class GenderMapper {
    private GenderMapper() {
    }

    public static String toApiGender(String gender) {
        // Null becomes an empty string. Otherwise spaces are trimmed and the case is folded with
        // Locale.ROOT, so " FEMALE " gives "female" whatever the device locale.
        return gender == null ? "" : gender.trim().toLowerCase(Locale.ROOT);
    }
}
