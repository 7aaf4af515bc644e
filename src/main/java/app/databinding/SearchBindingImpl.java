/*
 * Builds a SearchBinding from an inflated activity_search tree. mapBindings fills a seven-slot
 * array using sViewsWithIds, with the root in slot 0, and the private constructor casts those
 * slots into the base fields. With no variables or observed fields, the binding lifecycle comes
 * down to a dirty flag that invalidateAll raises and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlanor.R;

public class SearchBindingImpl extends SearchBinding {
  /**
   * Holds slots 1 to 6; keep this table, the array size passed to mapBindings and the casts in the
   * private constructor in step.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relativeTop, 1);
    sViewsWithIds.put(R.id.imgBack, 2);
    sViewsWithIds.put(R.id.constraintSearch, 3);
    sViewsWithIds.put(R.id.edtSearchFolder, 4);
    sViewsWithIds.put(R.id.tabLayout, 5);
    sViewsWithIds.put(R.id.viewPager, 6);
  }

  /**
   * Starts nonzero, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private SearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor order, not slot order. constraintSearch is slot 3 and
    // the root ConstraintLayout is slot 0; swapping these two would not cause a compile error.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (EditText) bindings[4], (ImageView) bindings[2], (ConstraintLayout) bindings[0], (RelativeLayout) bindings[1], (TabLayout) bindings[5], (ViewPager) bindings[6]
        );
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
        // Written under the instance lock, so hasPendingBindings() and executeBindings() on other threads see a whole long. requestRebind()
        // runs after the lock is released.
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
    return false;
  }
}
