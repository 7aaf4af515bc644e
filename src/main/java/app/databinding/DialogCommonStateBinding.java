/*
 * View binding for dialog_common_state that holds the root LinearLayout, an action text view, an
 * icon and a message. The inflate overloads inflate the layout and pass its root to bind. bind
 * requires all three children and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class DialogCommonStateBinding {

  private final LinearLayout rootView;

  public final TextView btnAction;

  public final ImageView ivIcon;

  public final TextView tvMessage;

  private DialogCommonStateBinding(LinearLayout rootView, TextView btnAction,
      ImageView ivIcon, TextView tvMessage) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static DialogCommonStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCommonStateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflating, so the returned binding always wraps the
    // layout root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_common_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCommonStateBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order btn_action, ivIcon, tvMessage, so when two views are missing only
    // the earlier one is reported.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new DialogCommonStateBinding((LinearLayout) rootView, btnAction, ivIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
