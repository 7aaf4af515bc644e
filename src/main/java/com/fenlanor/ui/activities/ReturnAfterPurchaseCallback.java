/*
 * Bridges the rating prompt's dismissal back to the purchase screen, which then leaves through
 * returnToPreviousScreen.
 */
package com.fenlanor.ui.activities;

import app.dialog.AppRatingPromptDialog;

class ReturnAfterPurchaseCallback
    implements AppRatingPromptDialog.RatingPromptListener {
  final PremiumActivity activity;

  ReturnAfterPurchaseCallback(PremiumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismissed() {
    activity.returnToPreviousScreen();
  }
}
