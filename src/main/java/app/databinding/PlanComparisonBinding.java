/*
 * Wraps the activity_plan_comparison layout's view tree in an object whose twenty final fields
 * hold its toolbar, image, layout and text views, plus a nested PlansLayoutBinding. inflate builds
 * the tree and passes its root to bind. bind looks up every required child by ID in a fixed order
 * and wraps the one_click_buttons_layout view with PlansLayoutBinding.bind. It throws an exception
 * naming the first ID it cannot find. The private constructor is reached only from bind, so every
 * instance has all of its fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class PlanComparisonBinding {
  @NonNull
  private final ConstraintLayout rootV2;

  /**
   * Not a separate child: bind sets it to rootView, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  /**
   * The free and paid fields come in parallel sets (ivInfo…, layoutMeter…, ll…, tv…Mnt and
   * tv…MntTitle). Each field is looked up under its own ID.
   */
  @NonNull
  public final ImageView ivInfoFreeLimit;

  @NonNull
  public final ImageView ivInfoPaidLimit;

  @NonNull
  public final LinearLayout layoutAdditional;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final RelativeLayout layoutMeterFreeLimit;

  @NonNull
  public final RelativeLayout layoutMeterPaidLimit;

  @NonNull
  public final LinearLayout llFreeLimit;

  @NonNull
  public final LinearLayout llPaidLimit;

  @NonNull
  public final PlansLayoutBinding oneClickButtons;

  @NonNull
  public final ScrollView svCompareFeatures;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBtnUpgrade;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvFreeMnt;

  @NonNull
  public final TextView tvFreeMntTitle;

  @NonNull
  public final TextView tvPaidMnt;

  @NonNull
  public final TextView tvPaidMntTitle;

  /**
   * Arguments are stored as given, with no null checks. The constructor relies on bind having
   * rejected any missing view first.
   */
  private PlanComparisonBinding(@NonNull ConstraintLayout rootV2,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivInfoFreeLimit, @NonNull ImageView ivInfoPaidLimit,
      @NonNull LinearLayout layoutAdditional, @NonNull LinearLayout layoutButtons,
      @NonNull RelativeLayout layoutMeterFreeLimit, @NonNull RelativeLayout layoutMeterPaidLimit,
      @NonNull LinearLayout llFreeLimit, @NonNull LinearLayout llPaidLimit,
      @NonNull PlansLayoutBinding oneClickButtons, @NonNull ScrollView svCompareFeatures,
      @NonNull Toolbar toolbar, @NonNull TextView tvBtnUpgrade, @NonNull TextView tvExpand,
      @NonNull TextView tvFreeMnt, @NonNull TextView tvFreeMntTitle, @NonNull TextView tvPaidMnt,
      @NonNull TextView tvPaidMntTitle) {
    this.rootV2 = rootV2;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.ivInfoFreeLimit = ivInfoFreeLimit;
    this.ivInfoPaidLimit = ivInfoPaidLimit;
    this.layoutAdditional = layoutAdditional;
    this.layoutButtons = layoutButtons;
    this.layoutMeterFreeLimit = layoutMeterFreeLimit;
    this.layoutMeterPaidLimit = layoutMeterPaidLimit;
    this.llFreeLimit = llFreeLimit;
    this.llPaidLimit = llPaidLimit;
    this.oneClickButtons = oneClickButtons;
    this.svCompareFeatures = svCompareFeatures;
    this.toolbar = toolbar;
    this.tvBtnUpgrade = tvBtnUpgrade;
    this.tvExpand = tvExpand;
    this.tvFreeMnt = tvFreeMnt;
    this.tvFreeMntTitle = tvFreeMntTitle;
    this.tvPaidMnt = tvPaidMnt;
    this.tvPaidMntTitle = tvPaidMntTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootV2;
  }

  @NonNull
  public static PlanComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. A non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.activity_plan_comparison, parent, false);
    // Attaching happens before bind, so a bind failure leaves the view already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanComparisonBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the failed view. For
    // example, with toolbar missing and all earlier views present, the message names toolbar and
    // no later ID is looked up.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivInfoFreeLimit;
      ImageView ivInfoFreeLimit = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoFreeLimit == null) {
        break missingId;
      }

      id = R.id.ivInfoPaidLimit;
      ImageView ivInfoPaidLimit = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoPaidLimit == null) {
        break missingId;
      }

      id = R.id.layout_additional;
      LinearLayout layoutAdditional = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdditional == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_meter_free_limit;
      RelativeLayout layoutMeterFreeLimit = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeterFreeLimit == null) {
        break missingId;
      }

      id = R.id.layout_meter_paid_limit;
      RelativeLayout layoutMeterPaidLimit = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeterPaidLimit == null) {
        break missingId;
      }

      id = R.id.llFreeLimit;
      LinearLayout llFreeLimit = ViewBindings.findChildViewById(rootView, id);
      if (llFreeLimit == null) {
        break missingId;
      }

      id = R.id.llPaidLimit;
      LinearLayout llPaidLimit = ViewBindings.findChildViewById(rootView, id);
      if (llPaidLimit == null) {
        break missingId;
      }

      // Cast, not looked up. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.one_click_buttons_layout;
      View oneClickButtons = ViewBindings.findChildViewById(rootView, id);
      if (oneClickButtons == null) {
        break missingId;
      }
      // Exceptions from this nested bind propagate directly instead of producing the missingId
      // message.
      PlansLayoutBinding binding_oneClickButtons = PlansLayoutBinding.bind(oneClickButtons);

      id = R.id.sv_compare_features;
      ScrollView svCompareFeatures = ViewBindings.findChildViewById(rootView, id);
      if (svCompareFeatures == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_btn_upgrade;
      TextView tvBtnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_free_mnt;
      TextView tvFreeMnt = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMnt == null) {
        break missingId;
      }

      id = R.id.tv_free_mnt_title;
      TextView tvFreeMntTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMntTitle == null) {
        break missingId;
      }

      id = R.id.tv_paid_mnt;
      TextView tvPaidMnt = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidMnt == null) {
        break missingId;
      }

      id = R.id.tv_paid_mnt_title;
      TextView tvPaidMntTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidMntTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root field. It is the same object already held in
      // contentLayout.
      return new PlanComparisonBinding((ConstraintLayout) rootView, contentLayout, ivClose,
          ivInfoFreeLimit, ivInfoPaidLimit, layoutAdditional, layoutButtons, layoutMeterFreeLimit,
          layoutMeterPaidLimit, llFreeLimit, llPaidLimit, binding_oneClickButtons,
          svCompareFeatures, toolbar, tvBtnUpgrade, tvExpand, tvFreeMnt, tvFreeMntTitle, tvPaidMnt,
          tvPaidMntTitle);
    }
    // getResourceName expands the integer ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
