/*
 * View binding for dialog_continue_or_get_premium_confirm that holds the root LinearLayout, a
 * message and three action text views. inflate creates the layout and delegates to bind, which
 * resolves each child by id. The holder is built only after all four are present; otherwise bind
 * throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class DialogContinueOrGetPremiumConfirmBinding {

  private final LinearLayout rootView;

  public final TextView btnCancelDialog;

  public final TextView btnContinueFree;

  public final TextView btnUpgrade;

  public final TextView tvMessage;

  private DialogContinueOrGetPremiumConfirmBinding(LinearLayout rootView,
      TextView btnCancelDialog, TextView btnContinueFree,
      TextView btnUpgrade, TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancelDialog = btnCancelDialog;
    this.btnContinueFree = btnContinueFree;
    this.btnUpgrade = btnUpgrade;
    this.tvMessage = tvMessage;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static DialogContinueOrGetPremiumConfirmBinding inflate(
      LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static DialogContinueOrGetPremiumConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the binding wraps the layout root; addView attaches
    // it afterwards, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_continue_or_get_premium_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogContinueOrGetPremiumConfirmBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips every later lookup, so id keeps the id that failed; if only btn_upgrade is
    // missing, the message ends with its resource name.
    missingId: {
      id = R.id.btn_cancel_dialog;
      TextView btnCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.btn_continue_free;
      TextView btnContinueFree = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueFree == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root throws ClassCastException.
      return new DialogContinueOrGetPremiumConfirmBinding((LinearLayout) rootView, btnCancelDialog,
          btnContinueFree, btnUpgrade, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
