/*
 * Gives callers typed, final references to twenty views of the fragment_all_videos layout, filled
 * once by the constructor. These include a RecyclerView, a ProgressBar, a RadioGroup with two
 * CustomRadioButton options, and several layouts and text views. The static inflate methods
 * inflate the layout through the data binding library, which builds the concrete subclass and
 * returns it cast to this type. Callers then read the fields instead of searching the tree by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import com.fenlanor.ui.customviews.CustomRadioButton;

public abstract class AllVideosBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appRatingStickyPromptLayout;

  @NonNull
  public final TextView btnAlreadyRated;

  @NonNull
  public final TextView btnMaybeLater;

  @NonNull
  public final TextView btnNoThanks;

  @NonNull
  public final TextView btnRateNow;

  @NonNull
  public final LinearLayout btnSubmitInterest;

  /**
   * Set from its own constructor argument like every other field, separate from the root view
   * given to the superclass; AllVideosBindingImpl fills it with slot 0 from mapBindings.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout feedbackForm;

  @NonNull
  public final LinearLayout feedbackFormStep1;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final ProgressBar pbLoadingList;

  @NonNull
  public final RadioGroup radioGroupFeedbackOptions;

  @NonNull
  public final CustomRadioButton radioOptionNo;

  @NonNull
  public final CustomRadioButton radioOptionYes;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final LinearLayout relativeListView;

  @NonNull
  public final TextView tvAllTooltip;

  @NonNull
  public final TextView tvFeedbackRegistered;

  @NonNull
  public final TextView tvPreferenceQuestion;

  @NonNull
  public final TextView tvVideosOf;

  /**
   * _localFieldCount tells the superclass how many observable fields to track. Eight parameters
   * are TextViews and six are LinearLayouts, so a subclass that swaps two of the same type still
   * compiles but wires the wrong view; keep argument order exact.
   */
  protected AllVideosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull LinearLayout appRatingStickyPromptLayout, @NonNull TextView btnAlreadyRated,
      @NonNull TextView btnMaybeLater, @NonNull TextView btnNoThanks, @NonNull TextView btnRateNow,
      @NonNull LinearLayout btnSubmitInterest, @NonNull RelativeLayout root,
      @NonNull LinearLayout feedbackForm, @NonNull LinearLayout feedbackFormStep1,
      @NonNull LinearLayout layoutNoData, @NonNull ProgressBar pbLoadingList,
      @NonNull RadioGroup radioGroupFeedbackOptions, @NonNull CustomRadioButton radioOptionNo,
      @NonNull CustomRadioButton radioOptionYes, @NonNull RecyclerView recyclerViewList,
      @NonNull LinearLayout relativeListView, @NonNull TextView tvAllTooltip,
      @NonNull TextView tvFeedbackRegistered, @NonNull TextView tvPreferenceQuestion,
      @NonNull TextView tvVideosOf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appRatingStickyPromptLayout = appRatingStickyPromptLayout;
    this.btnAlreadyRated = btnAlreadyRated;
    this.btnMaybeLater = btnMaybeLater;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
    this.btnSubmitInterest = btnSubmitInterest;
    this.root = root;
    this.feedbackForm = feedbackForm;
    this.feedbackFormStep1 = feedbackFormStep1;
    this.layoutNoData = layoutNoData;
    this.pbLoadingList = pbLoadingList;
    this.radioGroupFeedbackOptions = radioGroupFeedbackOptions;
    this.radioOptionNo = radioOptionNo;
    this.radioOptionYes = radioOptionYes;
    this.recyclerViewList = recyclerViewList;
    this.relativeListView = relativeListView;
    this.tvAllTooltip = tvAllTooltip;
    this.tvFeedbackRegistered = tvFeedbackRegistered;
    this.tvPreferenceQuestion = tvPreferenceQuestion;
    this.tvVideosOf = tvVideosOf;
  }

  @NonNull
  public static AllVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the library's default DataBindingComponent, which is null unless the app has set one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AllVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself. The cast holds only if the library maps fragment_all_videos to a subclass
    // of this type.
    return (AllVideosBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_all_videos, null, false, component);
  }
}
