/*
 * Gives typed access to the message text and the three text buttons of the
 * dialog_process_cancel_confirmation layout, whose root must be a LinearLayout. inflate builds the
 * view tree and passes it to bind. bind looks up the four views in order, then either returns the
 * holder or throws NullPointerException for the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class ProcessCancelDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelDialog;

  @NonNull
  public final TextView btnCancelProcess;

  @NonNull
  public final TextView btnRunInBackground;

  @NonNull
  public final TextView tvMessage;

  private ProcessCancelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelDialog, @NonNull TextView btnCancelProcess,
      @NonNull TextView btnRunInBackground, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancelDialog = btnCancelDialog;
    this.btnCancelProcess = btnCancelProcess;
    this.btnRunInBackground = btnRunInBackground;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflate call and done by hand, so bind always receives the
    // inflated root itself, never the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_process_cancel_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessCancelDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // A break from this block skips the return, so control reaches the throw with id still set to
    // the lookup that failed. For example, if btn_run_in_background is absent, the first two
    // lookups succeed and the message names that id.
    missingId: {
      id = R.id.btn_cancel_dialog;
      TextView btnCancelDialog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDialog == null) {
        break missingId;
      }

      id = R.id.btn_cancel_process;
      TextView btnCancelProcess = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelProcess == null) {
        break missingId;
      }

      id = R.id.btn_run_in_background;
      TextView btnRunInBackground = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRunInBackground == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type fails with
      // ClassCastException instead of the missing-view error.
      return new ProcessCancelDialogBinding((LinearLayout) rootView, btnCancelDialog,
          btnCancelProcess, btnRunInBackground, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
