/*
 * Supplies a rating prompt listener whose dismissal callback does nothing.
 */
package app.promo;

import app.dialog.AppRatingPromptDialog;

public final class EmptyRatingListener implements AppRatingPromptDialog.RatingPromptListener {
    EmptyRatingListener() {
    }

    @Override
    public void onDismissed() {
    }

}
