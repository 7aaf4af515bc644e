/*
 * Wraps the activity_one_click_upgrade layout in an object holding its named child views,
 * including a nested PlansLayoutBinding built over one child view. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by ID in a fixed order and throws
 * an exception naming the first missing ID. contentLayout and the private root are the same
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class OneClickUpgradeBinding {
  @NonNull
  private final ConstraintLayout rootV2;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * Built by PlansLayoutBinding.bind from the view with ID one_click_buttons_layout. Views inside
   * it are reached through this nested binding, not through fields of this class.
   */
  @NonNull
  public final PlansLayoutBinding oneClickButtons;

  @NonNull
  public final ScrollView svCompareFeatures;

  @NonNull
  public final TextView tvBtnUpgrade;

  @NonNull
  public final TextView tvSecondaryTitle;

  @NonNull
  public final TextView tvTitle;

  private OneClickUpgradeBinding(@NonNull ConstraintLayout rootV2,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull LinearLayout layoutButtons, @NonNull PlansLayoutBinding oneClickButtons,
      @NonNull ScrollView svCompareFeatures, @NonNull TextView tvBtnUpgrade,
      @NonNull TextView tvSecondaryTitle, @NonNull TextView tvTitle) {
    this.rootV2 = rootV2;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.layoutButtons = layoutButtons;
    this.oneClickButtons = oneClickButtons;
    this.svCompareFeatures = svCompareFeatures;
    this.tvBtnUpgrade = tvBtnUpgrade;
    this.tvSecondaryTitle = tvSecondaryTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootV2;
  }

  @NonNull
  public static OneClickUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneClickUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's root, not the parent, is returned. A non-null
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_one_click_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneClickUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      // Not a lookup: the content layout is rootView itself, cast. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the later IDs are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.one_click_buttons_layout;
      // Typed as a plain View because it is passed whole to PlansLayoutBinding.bind below.
      View oneClickButtons = ViewBindings.findChildViewById(rootView, id);
      if (oneClickButtons == null) {
        break missingId;
      }
      // Any exception thrown inside this nested bind propagates out of this method directly, not
      // through the missingId path.
      PlansLayoutBinding binding_oneClickButtons = PlansLayoutBinding.bind(oneClickButtons);

      id = R.id.sv_compare_features;
      ScrollView svCompareFeatures = ViewBindings.findChildViewById(rootView, id);
      if (svCompareFeatures == null) {
        break missingId;
      }

      id = R.id.tv_btn_upgrade;
      TextView tvBtnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_secondary_title;
      TextView tvSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new OneClickUpgradeBinding((ConstraintLayout) rootView, contentLayout, ivClose,
          layoutButtons, binding_oneClickButtons, svCompareFeatures, tvBtnUpgrade,
          tvSecondaryTitle, tvTitle);
    }
    // Reached only by a break, so id still holds the ID that failed. That ID is expanded into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
