/*
 * Creates an AllVideosBinding from an inflated fragment_all_videos tree. mapBindings walks the
 * tree once and fills a twenty-slot array, using sViewsWithIds to place each view that has an id.
 * The private constructor then casts each slot to the type the base constructor expects. The
 * layout binds no variables and observes nothing, so executeBindings only clears the dirty flags,
 * and setVariable and onFieldChange return fixed answers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.ui.customviews.CustomRadioButton;

public class AllVideosBindingImpl extends AllVideosBinding {
  /**
   * Slots 1 to 19 come from this table and slot 0 holds the root, so mapBindings needs 20 entries.
   * Adding a view means a new slot here, a larger count and a new cast below.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.fenlanor.R.id.tvAllTooltip, 1);
    sViewsWithIds.put(com.fenlanor.R.id.relativeListView, 2);
    sViewsWithIds.put(com.fenlanor.R.id.feedback_form, 3);
    sViewsWithIds.put(com.fenlanor.R.id.feedback_form_step1, 4);
    sViewsWithIds.put(com.fenlanor.R.id.tv_preference_question, 5);
    sViewsWithIds.put(com.fenlanor.R.id.radio_group_feedback_options, 6);
    sViewsWithIds.put(com.fenlanor.R.id.radio_option_no, 7);
    sViewsWithIds.put(com.fenlanor.R.id.radio_option_yes, 8);
    sViewsWithIds.put(com.fenlanor.R.id.btnSubmitInterest, 9);
    sViewsWithIds.put(com.fenlanor.R.id.tv_feedback_registered, 10);
    sViewsWithIds.put(com.fenlanor.R.id.app_rating_sticky_prompt_layout, 11);
    sViewsWithIds.put(com.fenlanor.R.id.btn_rate_now, 12);
    sViewsWithIds.put(com.fenlanor.R.id.btn_no_thanks, 13);
    sViewsWithIds.put(com.fenlanor.R.id.btn_maybe_later, 14);
    sViewsWithIds.put(com.fenlanor.R.id.btn_already_rated, 15);
    sViewsWithIds.put(com.fenlanor.R.id.tvVideosOf, 16);
    sViewsWithIds.put(com.fenlanor.R.id.recyclerViewList, 17);
    sViewsWithIds.put(com.fenlanor.R.id.pb_loading_list, 18);
    sViewsWithIds.put(com.fenlanor.R.id.layoutNoData, 19);
  }

  /**
   * Any nonzero value means bindings are pending: it starts at -1, invalidateAll sets 2 and
   * executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public AllVideosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private AllVideosBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the base constructor's parameter order, not slot order. For example, the
    // first argument is slot 11 and the seventh is slot 0, the root.
    super(bindingComponent, root, 0, (LinearLayout) bindings[11], (TextView) bindings[15], (TextView) bindings[14], (TextView) bindings[13], (TextView) bindings[12], (LinearLayout) bindings[9], (RelativeLayout) bindings[0], (LinearLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[19], (ProgressBar) bindings[18], (RadioGroup) bindings[6], (CustomRadioButton) bindings[7], (CustomRadioButton) bindings[8], (RecyclerView) bindings[17], (LinearLayout) bindings[2], (TextView) bindings[1], (TextView) bindings[10], (TextView) bindings[5], (TextView) bindings[16]
        );
    // this.root is the base field just set from slot 0; clearing its tag removes the marker
    // mapBindings used, and setRootTag then stores this binding on the root view.
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
        return;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is taken.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false tells the library that no observed field change needs a rebind.
    return false;
  }
}
