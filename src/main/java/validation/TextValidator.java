/*
 * Static checks for form input, each returning whether it passed. A field check trims the text,
 * picks an error string resource (0 means no error) and passes it to report, which sets or clears
 * the message and turns the choice into the boolean. findClosestDomain suggests a known mail
 * domain from an edit distance.
 */
package validation;

import android.app.Activity;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenlanor.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Form checks. A failed field check shows its message on the TextInputLayout (or on the
 * EditText when there is no layout) and a passed one clears it; selection checks toast.
 */
public class TextValidator {

    private static String text(EditText editText) {
        // A null Editable counts as empty, and surrounding spaces are ignored in every field
        // check.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private static boolean report(EditText editText, TextInputLayout layout, int errorRes) {
        // 0 stands for no error. setError(null) then clears any message left by an earlier failed
        // check.
        String error = errorRes == 0 ? null : editText.getContext().getString(errorRes);
        if (layout != null) {
            layout.setError(error);
        } else {
            editText.setError(error);
        }
        return errorRes == 0;
    }

    public static boolean isFieldValid(EditText editText, TextInputLayout layout) {
        return report(editText, layout, text(editText).isEmpty() ? R.string.field_required : 0);
    }

    public static boolean isEmailValid(EditText editText, boolean required, TextInputLayout layout) {
        String value = text(editText);
        if (value.isEmpty()) {
            // An empty optional field passes, and any old error on it is cleared.
            return report(editText, layout, required ? R.string.field_required : 0);
        }
        return report(editText, layout, Patterns.EMAIL_ADDRESS.matcher(value).matches() ? 0 : R.string.invalid_email);
    }

    public static boolean checkPhone(EditText editText, boolean required, TextInputLayout layout) {
        String value = text(editText);
        if (value.isEmpty()) {
            return report(editText, layout, required ? R.string.field_required : 0);
        }
        // Only digits are counted. For example, "+1 (555) 123-4567" has 11 digits and only allowed
        // characters, so it passes, while "12345" fails with 5 digits.
        int digits = value.replaceAll("\\D", "").length();
        boolean valid = value.matches("\\+?[0-9 ()\\-]+") && digits >= 6 && digits <= 15;
        return report(editText, layout, valid ? 0 : R.string.invalid_phone);
    }

    public static boolean validateAmount(EditText editText, boolean required) {
        String value = text(editText);
        if (value.isEmpty()) {
            return report(editText, null, required ? R.string.field_required : 0);
        }
        boolean valid;
        try {
            // Only positive numbers pass: "0" and "-3" fail and "2.5" passes. parseDouble also
            // accepts forms such as "1e3".
            valid = Double.parseDouble(value) > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        return report(editText, null, valid ? 0 : R.string.invalid_amount);
    }

    /**
     * The known domain that the part of the address after '@' is a likely slip of: the nearest (fewest
     * single-character edits), at most one edit in four of its characters; the first one wins a tie. Null
     * when no known domain is that near.
     */
    public static String findClosestDomain(String email, String[] domains) {
        // Takes the text after the last '@', or the whole string when there is no '@', then trims
        // and lower-cases it.
        String typed = email.substring(email.lastIndexOf('@') + 1).trim().toLowerCase();
        String closest = null;
        int best = Integer.MAX_VALUE;
        for (String domain : domains) {
            int distance = editDistance(typed, domain.toLowerCase());
            // For example, "gmial.com" against "gmail.com" is 2 edits (two substitutions), and 2 ×
            // 4 = 8 ≤ 9, so it is suggested. An exact match has distance 0 and is returned as
            // well.
            if (distance < best && distance * 4 <= domain.length()) {
                best = distance;
                closest = domain;
            }
        }
        return closest;
    }

    private static int editDistance(String a, String b) {
        // Levenshtein distance kept in two rows of length b+1. previous holds the row for a's
        // first i-1 characters, and the arrays swap after each row, so the final answer sits in
        // previous.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // Takes the cheapest of insertion, deletion and substitution, where a substitution
                // of matching characters costs 0.
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }

    public static boolean isChipSelected(Activity activity, ChipGroup chipGroup, String errorMessage) {
        // The list is empty when no chip is checked.
        if (chipGroup.getCheckedChipIds().isEmpty()) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static boolean isRadioSelected(Activity activity, RadioGroup radioGroup, String errorMessage) {
        // -1 is RadioGroup's value when no button is checked.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
