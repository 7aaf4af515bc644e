/*
 * View binding for dialog_app_rating_prompt that holds the root LinearLayout plus the title,
 * message and four action text views. Both inflate overloads end in bind, which looks up each
 * child by id in a fixed order and builds the holder only when all six are found. The first
 * missing id stops the search, and its resource name goes into the thrown NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class DialogAppRatingPromptBinding {

  private final LinearLayout rootView;

  public final TextView btnAlreadyRated;

  public final TextView btnMaybeLater;

  public final TextView btnNoThanks;

  public final TextView btnRateNow;

  public final TextView tvMessage;

  public final TextView tvTitle;

  private DialogAppRatingPromptBinding(LinearLayout rootView,
      TextView btnAlreadyRated, TextView btnMaybeLater,
      TextView btnNoThanks, TextView btnRateNow, TextView tvMessage,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnAlreadyRated = btnAlreadyRated;
    this.btnMaybeLater = btnMaybeLater;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout passed to bind, which is the inflated layout root.
   */
  public LinearLayout getRootView() {
    return rootView;
  }

  public static DialogAppRatingPromptBinding inflate(LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static DialogAppRatingPromptBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the binding always wraps the layout root rather than the
    // parent; addView attaches it when asked. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_app_rating_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAppRatingPromptBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A successful lookup falls through to the next one, and a null result breaks out with id
    // still naming that view. For example, if btn_no_thanks is missing, the last three lookups are
    // skipped and the throw reports R.id.btn_no_thanks.
    missingId: {
      id = R.id.btn_already_rated;
      TextView btnAlreadyRated = ViewBindings.findChildViewById(rootView, id);
      if (btnAlreadyRated == null) {
        break missingId;
      }

      id = R.id.btn_maybe_later;
      TextView btnMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnMaybeLater == null) {
        break missingId;
      }

      id = R.id.btn_no_thanks;
      TextView btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate_now;
      TextView btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAppRatingPromptBinding((LinearLayout) rootView, btnAlreadyRated,
          btnMaybeLater, btnNoThanks, btnRateNow, tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
