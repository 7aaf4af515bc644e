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

import com.fenlanor.R;

/**
 * Holds the views of activity_refer_and_earn. Every field is set once by bind, and none is null,
 * because bind throws before construction if any child is missing.
 */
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
    // Inflates with no parent, so a container's layout params are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferAndEarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs.
    // The parent still supplies layout params. attachToParent requires a non-null parent, or
    // addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_refer_and_earn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferAndEarnBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id still holding the view that was not found, and the throw
    // below names it.
    missingId: {
      id = R.IdResources.btn_send_invite;
      TextView btnSendInvite = (TextView) x2.a_2.a(rootView, id);
      if (btnSendInvite == null) {
        break missingId;
      }

      id = R.IdResources.constraintMain;
      LinearLayout constraintMain = (LinearLayout) x2.a_2.a(rootView, id);
      if (constraintMain == null) {
        break missingId;
      }

      id = R.IdResources.ivRedirect;
      ImageView ivRedirect = (ImageView) x2.a_2.a(rootView, id);
      if (ivRedirect == null) {
        break missingId;
      }

      // The root itself is the container, so it needs no lookup and no null check. A root that is
      // not a LinearLayout fails this cast with ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.IdResources.toolbar;
      Toolbar toolbar = (Toolbar) x2.a_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The tvSubtitle field is bound to the view whose id is tv4, so the field and the id do not
      // share a name.
      id = R.IdResources.tv4;
      TextView tvSubtitle = (TextView) x2.a_2.a(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.IdResources.tvTitle;
      TextView tvTitle = (TextView) x2.a_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.IdResources.txtMessage1;
      TextView txtMessageFirst = (TextView) x2.a_2.a(rootView, id);
      if (txtMessageFirst == null) {
        break missingId;
      }

      id = R.IdResources.txtMessage2;
      TextView txtMessageSecond = (TextView) x2.a_2.a(rootView, id);
      if (txtMessageSecond == null) {
        break missingId;
      }

      id = R.IdResources.txtReferralCode;
      TextView txtReferralCode = (TextView) x2.a_2.a(rootView, id);
      if (txtReferralCode == null) {
        break missingId;
      }

      return new ReferAndEarnBinding((LinearLayout) rootView, btnSendInvite, constraintMain,
          ivRedirect, rootContainer, toolbar, tvSubtitle, tvTitle, txtMessageFirst,
          txtMessageSecond, txtReferralCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
