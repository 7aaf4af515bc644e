/*
 * Holds the views of one item_ticket_log row: a title, a message, a date and an avatar inside a
 * RelativeLayout root. inflate builds the row and passes it to bind. bind finds the five children
 * in turn and returns the holder, or throws NullPointerException naming the first absent id. The
 * root view is exposed twice, once through getRoot and once as rootLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlanor.R;

public final class TicketLogItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatLayoutTop;

  /**
   * Refers to the same RelativeLayout as rootView, because bind takes both from its root argument.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ShapeableImageView ivChatAvatar;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private TicketLogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatLayoutTop, @NonNull RelativeLayout rootLayout,
      @NonNull ShapeableImageView ivChatAvatar, @NonNull TextView txtDate,
      @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.chatLayoutTop = chatLayoutTop;
    this.rootLayout = rootLayout;
    this.ivChatAvatar = ivChatAvatar;
    this.txtDate = txtDate;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects layout parameters unless attachToParent is true, in which case it
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_ticket_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketLogItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // id is reassigned before each lookup, so the throw below names the last id tried. For
    // example, if txtDate is absent, the chat layout and avatar lookups succeed and the message
    // names txtDate.
    missingId: {
      id = R.id.chat_layout_top;
      RelativeLayout chatLayoutTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatLayoutTop == null) {
        break missingId;
      }

      // rootLayout is taken from the root by a cast instead of a lookup, so it has no missing-view
      // check. A root that is not a RelativeLayout throws ClassCastException here, before the
      // avatar lookup runs.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.iv_chat_avatar;
      ShapeableImageView ivChatAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChatAvatar == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, so getRoot() and rootLayout are always
      // the same view.
      return new TicketLogItemBinding((RelativeLayout) rootView, chatLayoutTop, rootLayout,
          ivChatAvatar, txtDate, txtMessage, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
