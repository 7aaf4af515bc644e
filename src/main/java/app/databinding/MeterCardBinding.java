/*
 * Concrete data-binding class for the home-fragment layout: it resolves a logo, texts, a video
 * button, icons and an included card, and passes them to HomeFragmentLayoutBinding. mapBindings
 * fills a ten-slot array in which slot 0 is the root ConstraintLayout and slot 1 is a LinearLayout
 * kept only in this class. Slots 2 to 9 come from the id table. The layout has no variables, so a
 * rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public class MeterCardBinding extends HomeFragmentLayoutBinding {
  @Nullable
  private static final SparseIntArray viewIdIndices;

  // views
  @NonNull
  private final LinearLayout metaContainer;

  // non-zero while a rebind is pending
  private long dirtyFlags = -1;

  static {
    viewIdIndices = new SparseIntArray();
    // Numbering starts at 2 because slot 0 is the root and slot 1 is filled from the
    // LinearLayout's own binding tag rather than from an id.
    viewIdIndices.put(R.id.included_meter_card_view,2);
    viewIdIndices.put(R.id.iv_logo,3);
    viewIdIndices.put(R.id.tv_sub_heading,4);
    viewIdIndices.put(R.id.tv_cta,5);
    viewIdIndices.put(R.id.btn_video,6);
    viewIdIndices.put(R.id.ivVideo,7);
    viewIdIndices.put(R.id.ivInfoVtoV,8);
    viewIdIndices.put(R.id.tv_translate_video,9);
  }

  public MeterCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdIndices));
  }

  private MeterCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The included card at slot 2 is bound with UsageLimitBinding.bind only when that view was
    // found. If it is missing, the superclass receives null instead of an exception being thrown.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , bindings[2] != null ? UsageLimitBinding.bind((android.view.View) bindings[2]) : null
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        );
    // Clears the binding tags that mapBindings read on the root and on metaContainer, then tags
    // the root with this binding.
    this.constraintLayout.setTag(null);
    this.metaContainer = (android.widget.LinearLayout) bindings[1];
    this.metaContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
        default:
        return false;
      }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    
          return variableSet;
  }

  @Override
  protected void executeBindings() {
      synchronized(this) {
          this.dirtyFlags = 0;
      }
  }
}
