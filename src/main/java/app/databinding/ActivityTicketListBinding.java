/*
 * Holds typed references to the ticket-list layout views. inflate builds the tree from the layout
 * resource, may attach it to a parent, and calls bind. bind looks up six children by id in order
 * and throws with the resource name of the first missing one. layoutMain is not looked up: it is
 * the root view itself, so it and getRoot return the same ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityTicketListBinding {
  private final ConstraintLayout rootView;

  public final RelativeLayout constraintMain;

  public final LinearLayout createSupport;

  /**
   * Same object as rootView; both are set from the view passed to bind.
   */
  public final ConstraintLayout layoutMain;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerTicketList;

  public final Toolbar toolbar;

  public final TextView tvCreateCategory;

  private ActivityTicketListBinding(ConstraintLayout rootView,
      RelativeLayout constraintMain, LinearLayout createSupport,
      ConstraintLayout layoutMain, ProgressBar progressBar,
      RecyclerView recyclerTicketList, Toolbar toolbar,
      TextView tvCreateCategory) {
    this.rootView = rootView;
    this.constraintMain = constraintMain;
    this.createSupport = createSupport;
    this.layoutMain = layoutMain;
    this.progressBar = progressBar;
    this.recyclerTicketList = recyclerTicketList;
    this.toolbar = toolbar;
    this.tvCreateCategory = tvCreateCategory;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach.
   */
  public static ActivityTicketListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. The
   * inflater gets false, so parent only supplies layout params.
   */
  public static ActivityTicketListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ticket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root, a ConstraintLayout; any other type fails at the casts
   * that produce layoutMain and the root field.
   */
  public static ActivityTicketListBinding bind(View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.constraintMain;
      RelativeLayout constraintMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintMain == null) {
        break missingId;
      }

      id = R.id.create_support;
      LinearLayout createSupport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (createSupport == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, because findChildViewById searches the
      // children of rootView. This cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      // The lookup order decides which id is reported when several are missing. With both
      // progressBar and toolbar absent, the message names progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerTicketList;
      RecyclerView recyclerTicketList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerTicketList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCreateCategory;
      TextView tvCreateCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCategory == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root and once as layoutMain.
      return new ActivityTicketListBinding((ConstraintLayout) rootView, constraintMain,
          createSupport, layoutMain, progressBar, recyclerTicketList, toolbar, tvCreateCategory);
    }
    // Turns the failed id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
