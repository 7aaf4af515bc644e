/*
 * Holds typed references to the fifteen views of the dialog_earn_more_time_feedback_layout layout,
 * all found by id beneath a LinearLayout root. Both inflate overloads inflate that layout and pass
 * the result to bind. bind is also the entry point for a view inflated elsewhere. It checks each
 * required view in a fixed order, then either returns a holder whose fields are all set or throws
 * NullPointerException naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.fenlanor.R;

public final class EarnMoreFeedbackDialogBinding {
  /**
   * Kept private and exposed only through getRoot; it is the root passed to bind, not a looked-up
   * child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnSubmitFeedback;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final LinearLayout layoutDone;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialRadioButton rbNone;

  @NonNull
  public final MaterialRadioButton rbPurchasePlan;

  @NonNull
  public final MaterialRadioButton rbReferAndEarn;

  @NonNull
  public final MaterialRadioButton rbWatchAd;

  @NonNull
  public final RadioGroup rgFeedbackOptions;

  @NonNull
  public final TextView tvFeedbackQuestion;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOk;

  private EarnMoreFeedbackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull LinearLayout btnSubmitFeedback,
      @NonNull LinearLayout buttonsLayout, @NonNull LinearLayout layoutDone,
      @NonNull LinearLayout llMain, @NonNull LinearLayout llProgress,
      @NonNull ProgressBar progressBar, @NonNull MaterialRadioButton rbNone,
      @NonNull MaterialRadioButton rbPurchasePlan, @NonNull MaterialRadioButton rbReferAndEarn,
      @NonNull MaterialRadioButton rbWatchAd, @NonNull RadioGroup rgFeedbackOptions,
      @NonNull TextView tvFeedbackQuestion, @NonNull TextView tvMessage, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmitFeedback = btnSubmitFeedback;
    this.buttonsLayout = buttonsLayout;
    this.layoutDone = layoutDone;
    this.llMain = llMain;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.rbNone = rbNone;
    this.rbPurchasePlan = rbPurchasePlan;
    this.rbReferAndEarn = rbReferAndEarn;
    this.rbWatchAd = rbWatchAd;
    this.rgFeedbackOptions = rgFeedbackOptions;
    this.tvFeedbackQuestion = tvFeedbackQuestion;
    this.tvMessage = tvMessage;
    this.tvOk = tvOk;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnMoreFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnMoreFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it. Attachment is
    // kept false here and done by hand below, so the value returned by inflate is the inflated
    // view itself rather than the parent.
    View root = inflater.inflate(R.layout.dialog_earn_more_time_feedback_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root, whether inflated here or elsewhere, as long as it is a LinearLayout that
   * contains every listed id. The cast happens only after all lookups succeed, so a root of
   * another type fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public static EarnMoreFeedbackDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below, with id
    // still holding the id that failed. The return inside the block is reached only when all
    // fifteen lookups succeed.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit_feedback;
      LinearLayout btnSubmitFeedback = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitFeedback == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.layout_done;
      LinearLayout layoutDone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDone == null) {
        break missingId;
      }

      id = R.id.ll_main;
      LinearLayout llMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rb_none;
      MaterialRadioButton rbNone = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbNone == null) {
        break missingId;
      }

      id = R.id.rb_purchase_plan;
      MaterialRadioButton rbPurchasePlan = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbPurchasePlan == null) {
        break missingId;
      }

      id = R.id.rb_refer_and_earn;
      MaterialRadioButton rbReferAndEarn = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbReferAndEarn == null) {
        break missingId;
      }

      id = R.id.rb_watch_ad;
      MaterialRadioButton rbWatchAd = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbWatchAd == null) {
        break missingId;
      }

      id = R.id.rg_feedback_options;
      RadioGroup rgFeedbackOptions = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgFeedbackOptions == null) {
        break missingId;
      }

      id = R.id.tv_feedback_question;
      TextView tvFeedbackQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackQuestion == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvOK;
      TextView tvOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // The views are passed in constructor parameter order, which matches the field order. Many
      // arguments share a type, so swapping two of them would still compile but bind the wrong
      // view.
      return new EarnMoreFeedbackDialogBinding((LinearLayout) rootView, btnCancel, btnSubmitFeedback,
          buttonsLayout, layoutDone, llMain, llProgress, progressBar, rbNone, rbPurchasePlan,
          rbReferAndEarn, rbWatchAd, rgFeedbackOptions, tvFeedbackQuestion, tvMessage, tvOk);
    }
    // For example, if rb_watch_ad is absent, the first ten lookups pass and id is left as
    // R.id.rb_watch_ad. Its full resource name from getResourceName then goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
