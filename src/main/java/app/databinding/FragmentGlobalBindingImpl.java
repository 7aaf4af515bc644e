/*
 * Concrete binding for the global fragment layout. Five view ids get slots 1 to 5, and mapBindings
 * fills a six-slot array with the root in slot 0. The constructor casts each slot to its field in
 * FragmentGlobalBinding's parameter order. After tagging the root with this binding and calling
 * invalidateAll there is nothing left to bind, so executeBindings just clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class FragmentGlobalBindingImpl extends FragmentGlobalBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    // For example, R.id.progressBar maps to 5, so bindings[5] becomes progressBar and bindings[4]
    // becomes progressBarLoading. Slots must stay unique and below 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.relativeListView, 2);
    sViewsWithIds.put(R.id.recyclerViewList, 3);
    sViewsWithIds.put(R.id.progressBarLoading, 4);
    sViewsWithIds.put(R.id.progressBar, 5);
  }

  /**
   * Starts at -1L, so hasPendingBindings() reports true until executeBindings() resets it.
   */
  private long mDirtyFlags = -1L;

  public FragmentGlobalBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 6 is the root's slot plus the five table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentGlobalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // globalMain takes bindings[0], the root, which is why only its tag is cleared below.
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.ProgressBar) bindings[5]
        , (android.widget.ProgressBar) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.RelativeLayout) bindings[2]
        );
    this.globalMain.setTag(null);
    setRootTag(root);
    // Runs last, after all fields are set, since it calls requestRebind() on this object.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so this only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings return true.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is taken.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are tracked, so changes never request a rebind.
    return false;
  }
}
