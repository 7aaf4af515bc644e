/*
 * Binds the activity_refer_and_earn layout with plain view binding and no data binding superclass.
 * inflate builds the view tree, then bind finds each required child by id and builds the instance.
 * bind throws as soon as a required child is absent, so any binding it returns has every field
 * non-null. getRoot exposes the root LinearLayout, which is also stored as rootContainer.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class ReferAndEarnBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSendInvite;

  @NonNull
  public final LinearLayout constraintMain;

  @NonNull
  public final ImageView ivRedirect;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtMessageFirst;

  @NonNull
  public final TextView txtMessageSecond;

  @NonNull
  public final TextView txtReferralCode;

  private ReferAndEarnBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSendInvite,
      @NonNull LinearLayout constraintMain, @NonNull ImageView ivRedirect,
      @NonNull LinearLayout rootContainer, @NonNull Toolbar toolbar, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull TextView txtMessageFirst,
      @NonNull TextView txtMessageSecond, @NonNull TextView txtReferralCode) {
    this.rootView = rootView;
    this.btnSendInvite = btnSendInvite;
    this.constraintMain = constraintMain;
    this.ivRedirect = ivRedirect;
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.txtMessageFirst = txtMessageFirst;
    this.txtMessageSecond = txtMessageSecond;
    this.txtReferralCode = txtReferralCode;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferAndEarnBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferAndEarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the inflater build layout params for that
    // parent, while attaching happens explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.activity_refer_and_earn, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferAndEarnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Every break leaves id set to the lookup that just failed, which is the value the code after
    // the block reports.
    missingId: {
      id = R.id.btn_send_invite;
      TextView btnSendInvite = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSendInvite == null) {
        break missingId;
      }

      id = R.id.constraintMain;
      LinearLayout constraintMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintMain == null) {
        break missingId;
      }

      id = R.id.ivRedirect;
      ImageView ivRedirect = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRedirect == null) {
        break missingId;
      }

      // The root itself serves as rootContainer, so there is no lookup and no null check here; a
      // root that is not a LinearLayout fails with ClassCastException instead.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The tvSubtitle field is read from the id tv4, so search for that id, not the field name,
      // when tracing this view in the layout.
      id = R.id.tv4;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtMessage1;
      TextView txtMessageFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMessageFirst == null) {
        break missingId;
      }

      id = R.id.txtMessage2;
      TextView txtMessageSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMessageSecond == null) {
        break missingId;
      }

      id = R.id.txtReferralCode;
      TextView txtReferralCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtReferralCode == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null views.
      return new ReferAndEarnBinding((LinearLayout) rootView, btnSendInvite, constraintMain,
          ivRedirect, rootContainer, toolbar, tvSubtitle, tvTitle, txtMessageFirst,
          txtMessageSecond, txtReferralCode);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message, and
    // itself throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
