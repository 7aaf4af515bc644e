/*
 * Wraps the view tree of the dialog_progress layout in an object whose final fields hold its named
 * child views, so callers reach them without repeated lookups. Both inflate overloads build the
 * tree from the layout resource and then pass its root to bind. bind looks up every required child
 * by ID in a fixed order and throws an exception naming the first ID it cannot find. The
 * constructor is private and only bind calls it, so every instance has all of its fields set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class DialogProgressBinding {
  @NonNull
  private final LinearLayout rootV2;

  @NonNull
  public final TextView btnRunInBackground;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivWaiting;

  @NonNull
  public final LinearLayout layoutIndicators;

  @NonNull
  public final LinearLayout llProgressBars;

  /**
   * The five progress bars are separate fields rather than an array, so code that walks them by
   * index must list all five itself. The same holds for tvStep1 to tvStep5.
   */
  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final RelativeLayout rlEta;

  @NonNull
  public final LinearLayout rlTipsPager;

  @NonNull
  public final ViewPager2 tipViewPager;

  @NonNull
  public final TextView tvEtaPart1;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep4;

  @NonNull
  public final TextView tvStep5;

  @NonNull
  public final TextView tvTranslating;

  /**
   * Arguments are stored as given, with no null checks. The constructor relies on bind having
   * rejected any missing view first.
   */
  private DialogProgressBinding(@NonNull LinearLayout rootV2, @NonNull TextView btnRunInBackground,
      @NonNull ImageView ivDone, @NonNull ImageView ivWaiting,
      @NonNull LinearLayout layoutIndicators, @NonNull LinearLayout llProgressBars,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2,
      @NonNull ProgressBar progressBar3, @NonNull ProgressBar progressBar4,
      @NonNull ProgressBar progressBar5, @NonNull RelativeLayout rlEta,
      @NonNull LinearLayout rlTipsPager, @NonNull ViewPager2 tipViewPager,
      @NonNull TextView tvEtaPart1, @NonNull TextView tvMessage, @NonNull TextView tvStep1,
      @NonNull TextView tvStep2, @NonNull TextView tvStep3, @NonNull TextView tvStep4,
      @NonNull TextView tvStep5, @NonNull TextView tvTranslating) {
    this.rootV2 = rootV2;
    this.btnRunInBackground = btnRunInBackground;
    this.ivDone = ivDone;
    this.ivWaiting = ivWaiting;
    this.layoutIndicators = layoutIndicators;
    this.llProgressBars = llProgressBars;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.rlEta = rlEta;
    this.rlTipsPager = rlTipsPager;
    this.tipViewPager = tipViewPager;
    this.tvEtaPart1 = tvEtaPart1;
    this.tvMessage = tvMessage;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStep4 = tvStep4;
    this.tvStep5 = tvStep5;
    this.tvTranslating = tvTranslating;
  }

  /**
   * Returns the root that was passed to bind. After inflate with attachToParent true, this is the
   * view already added to the parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootV2;
  }

  /**
   * Passes no parent, so layout attributes on the root that need a parent's LayoutParams are not
   * applied, and nothing is attached.
   */
  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. A non-null parent is still used to build layout params for that root.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    // Attaching is done by hand, and only on request. Either way, the returned binding wraps the
    // inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw if the layout lacks a required ID. When attachToParent was true, the view has
    // by then already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each step assigns id before its lookup and breaks out on null, so the first absent view in
    // this order is the one reported. For example, if tv_eta_part_1 is missing but every earlier
    // view exists, the message names tv_eta_part_1 and the later IDs are never checked.
    missingId: {
      id = R.id.btn_run_in_background;
      TextView btnRunInBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnRunInBackground == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.iv_waiting;
      ImageView ivWaiting = ViewBindings.findChildViewById(rootView, id);
      if (ivWaiting == null) {
        break missingId;
      }

      id = R.id.layoutIndicators;
      LinearLayout layoutIndicators = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicators == null) {
        break missingId;
      }

      id = R.id.ll_progress_bars;
      LinearLayout llProgressBars = ViewBindings.findChildViewById(rootView, id);
      if (llProgressBars == null) {
        break missingId;
      }

      id = R.id.progress1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progress3;
      ProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progress4;
      ProgressBar progressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = R.id.progress5;
      ProgressBar progressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar5 == null) {
        break missingId;
      }

      id = R.id.rl_eta;
      RelativeLayout rlEta = ViewBindings.findChildViewById(rootView, id);
      if (rlEta == null) {
        break missingId;
      }

      id = R.id.rlTipsPager;
      LinearLayout rlTipsPager = ViewBindings.findChildViewById(rootView, id);
      if (rlTipsPager == null) {
        break missingId;
      }

      id = R.id.tipViewPager;
      ViewPager2 tipViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tipViewPager == null) {
        break missingId;
      }

      id = R.id.tv_eta_part_1;
      TextView tvEtaPart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEtaPart1 == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvStep1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tvStep2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tvStep3;
      TextView tvStep3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tvStep4;
      TextView tvStep4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4 == null) {
        break missingId;
      }

      id = R.id.tvStep5;
      TextView tvStep5 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep5 == null) {
        break missingId;
      }

      id = R.id.tv_translating;
      TextView tvTranslating = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslating == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a LinearLayout throws
      // ClassCastException here, not the missing-view error.
      return new DialogProgressBinding((LinearLayout) rootView, btnRunInBackground, ivDone,
          ivWaiting, layoutIndicators, llProgressBars, progressBar1, progressBar2, progressBar3,
          progressBar4, progressBar5, rlEta, rlTipsPager, tipViewPager, tvEtaPart1, tvMessage,
          tvStep1, tvStep2, tvStep3, tvStep4, tvStep5, tvTranslating);
    }
    // Reached only through a break. getResourceName expands the integer ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
