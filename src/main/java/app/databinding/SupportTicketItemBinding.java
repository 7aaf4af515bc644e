/*
 * Holds the views of one item_support_ticket row under a CardView root. These are a title, status
 * texts, a last-message line, a time, a badge and an arrow, grouped in three RelativeLayouts. Only
 * the three-argument inflate is offered, so callers always name a parent or pass null explicitly.
 * bind resolves the ten child views in a fixed order and returns the holder, or throws
 * NullPointerException naming the first id not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class SupportTicketItemBinding {
  /**
   * getRoot returns this CardView, which is the root passed to bind, not a looked-up child.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final RelativeLayout layoutLastMsg;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutStart;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSupportStatus;

  @NonNull
  public final TextView tvTicketTitle;

  @NonNull
  public final TextView tvTime;

  private SupportTicketItemBinding(@NonNull CardView rootView, @NonNull ImageView arrowRight,
      @NonNull RelativeLayout layoutLastMsg, @NonNull RelativeLayout layoutMain,
      @NonNull RelativeLayout layoutStart, @NonNull TextView tvBadge,
      @NonNull TextView tvLastMessage, @NonNull TextView tvStatus,
      @NonNull TextView tvSupportStatus, @NonNull TextView tvTicketTitle,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.layoutLastMsg = layoutLastMsg;
    this.layoutMain = layoutMain;
    this.layoutStart = layoutStart;
    this.tvBadge = tvBadge;
    this.tvLastMessage = tvLastMessage;
    this.tvStatus = tvStatus;
    this.tvSupportStatus = tvSupportStatus;
    this.tvTicketTitle = tvTicketTitle;
    this.tvTime = tvTime;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the row even when attachToParent is false. The
    // root is added by hand only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_support_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root in both cases, because attachment was kept out of the
    // inflate call.
    return bind(root);
  }

  /**
   * The root must be a CardView. The cast happens only after all ten lookups, so a root of the
   * wrong type whose children are all present fails with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  public static SupportTicketItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Each lookup first writes its id into id, so a break leaves id naming the view that failed.
    // For example, if tvStatus is absent, the first six lookups succeed and the exception message
    // carries the resource name of tvStatus.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.layout_last_msg;
      RelativeLayout layoutLastMsg = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLastMsg == null) {
        break missingId;
      }

      id = R.id.layout_main;
      RelativeLayout layoutMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layout_start;
      RelativeLayout layoutStart = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStart == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSupportStatus;
      TextView tvSupportStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupportStatus == null) {
        break missingId;
      }

      id = R.id.tvTicketTitle;
      TextView tvTicketTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTicketTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the field declarations. Several of
      // them share the TextView type, so a swap would still compile but bind the wrong view.
      return new SupportTicketItemBinding((CardView) rootView, arrowRight, layoutLastMsg,
          layoutMain, layoutStart, tvBadge, tvLastMessage, tvStatus, tvSupportStatus, tvTicketTitle,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
