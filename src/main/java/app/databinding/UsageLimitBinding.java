/*
 * Binds a view tree that has already been inflated. bind takes its root, looks up each required
 * child by ID in a fixed order, and returns an object whose final fields hold those views. If any
 * lookup fails, it throws an exception naming the first missing ID. There is no inflate method, so
 * the caller must obtain the root view elsewhere before calling bind. getRoot returns that same
 * root, cast to LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds view references only. Setting text or visibility and handling clicks are left to the code
 * that holds the binding.
 */
public final class UsageLimitBinding {
  @NonNull
  private final LinearLayout rootV2;

  @NonNull
  public final ImageView ivInfoFreeLimit;

  @NonNull
  public final ImageView ivInfoPaidLimit;

  /**
   * Along with tvBtnSeeBenefits, tvFreeDubMsg and tvFreeDubsCount, this is one of four fields with
   * no same-named field in PlanComparisonBinding. The other ten use the same IDs and view types
   * there, so changing one of those IDs affects both bindings.
   */
  @NonNull
  public final LinearLayout layoutFreeDubsCounter;

  @NonNull
  public final RelativeLayout layoutMeterFreeLimit;

  @NonNull
  public final RelativeLayout layoutMeterPaidLimit;

  @NonNull
  public final LinearLayout llFreeLimit;

  @NonNull
  public final LinearLayout llPaidLimit;

  @NonNull
  public final TextView tvBtnSeeBenefits;

  @NonNull
  public final TextView tvFreeDubMsg;

  @NonNull
  public final TextView tvFreeDubsCount;

  @NonNull
  public final TextView tvFreeMnt;

  @NonNull
  public final TextView tvFreeMntTitle;

  @NonNull
  public final TextView tvPaidMnt;

  @NonNull
  public final TextView tvPaidMntTitle;

  /**
   * Private, and only bind calls it, after all fourteen child lookups have succeeded.
   */
  private UsageLimitBinding(@NonNull LinearLayout rootV2, @NonNull ImageView ivInfoFreeLimit,
      @NonNull ImageView ivInfoPaidLimit, @NonNull LinearLayout layoutFreeDubsCounter,
      @NonNull RelativeLayout layoutMeterFreeLimit, @NonNull RelativeLayout layoutMeterPaidLimit,
      @NonNull LinearLayout llFreeLimit, @NonNull LinearLayout llPaidLimit,
      @NonNull TextView tvBtnSeeBenefits, @NonNull TextView tvFreeDubMsg,
      @NonNull TextView tvFreeDubsCount, @NonNull TextView tvFreeMnt,
      @NonNull TextView tvFreeMntTitle, @NonNull TextView tvPaidMnt,
      @NonNull TextView tvPaidMntTitle) {
    this.rootV2 = rootV2;
    this.ivInfoFreeLimit = ivInfoFreeLimit;
    this.ivInfoPaidLimit = ivInfoPaidLimit;
    this.layoutFreeDubsCounter = layoutFreeDubsCounter;
    this.layoutMeterFreeLimit = layoutMeterFreeLimit;
    this.layoutMeterPaidLimit = layoutMeterPaidLimit;
    this.llFreeLimit = llFreeLimit;
    this.llPaidLimit = llPaidLimit;
    this.tvBtnSeeBenefits = tvBtnSeeBenefits;
    this.tvFreeDubMsg = tvFreeDubMsg;
    this.tvFreeDubsCount = tvFreeDubsCount;
    this.tvFreeMnt = tvFreeMnt;
    this.tvFreeMntTitle = tvFreeMntTitle;
    this.tvPaidMnt = tvPaidMnt;
    this.tvPaidMntTitle = tvPaidMntTitle;
  }

  /**
   * Returns the view given to bind, so this is the caller's existing tree, not a new one.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootV2;
  }

  @NonNull
  public static UsageLimitBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so that its last value survives a break and names the
    // failed lookup.
    int id;
    // Lookups run in this order and stop at the first null. For example, if only tv_free_dub_msg
    // is absent, the eight lookups before it succeed and the exception names tv_free_dub_msg.
    missingId: {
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

      id = R.id.layout_free_dubs_counter;
      LinearLayout layoutFreeDubsCounter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFreeDubsCounter == null) {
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

      id = R.id.tv_btn_see_benefits;
      TextView tvBtnSeeBenefits = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSeeBenefits == null) {
        break missingId;
      }

      id = R.id.tv_free_dub_msg;
      TextView tvFreeDubMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDubMsg == null) {
        break missingId;
      }

      id = R.id.tv_free_dubs_count;
      TextView tvFreeDubsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeDubsCount == null) {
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

      // The root is cast only after every child is found. A root that is not a LinearLayout fails
      // here with ClassCastException, not the missing-view message.
      return new UsageLimitBinding((LinearLayout) rootView, ivInfoFreeLimit, ivInfoPaidLimit,
          layoutFreeDubsCounter, layoutMeterFreeLimit, layoutMeterPaidLimit, llFreeLimit,
          llPaidLimit, tvBtnSeeBenefits, tvFreeDubMsg, tvFreeDubsCount, tvFreeMnt, tvFreeMntTitle,
          tvPaidMnt, tvPaidMntTitle);
    }
    // Reached only through a break. getResourceName turns the ID into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
