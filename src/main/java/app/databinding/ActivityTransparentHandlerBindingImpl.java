/*
 * Concrete binding for the transparent-handler layout, whose single mapped view is its
 * ConstraintLayout root. Construction maps the root into a one-slot array, clears the root's tag,
 * tags the root with this binding and marks it dirty through invalidateAll. executeBindings only
 * resets mDirtyFlags, because there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActivityTransparentHandlerBindingImpl extends ActivityTransparentHandlerBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  private final ConstraintLayout rootLayout;

  /**
   * -1L keeps hasPendingBindings true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivityTransparentHandlerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One slot is enough because the root is the only view this binding reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ActivityTransparentHandlerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 holds the root. The cast throws if the layout's root is not a ConstraintLayout.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag comes after the old tag is cleared, so the root ends up tagged with this binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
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
      // Uses 1 where the other bindings here use 2. Only a nonzero value matters for hasPendingBindings().
      mDirtyFlags = 1;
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
    // No fields are observed (local field count 0), so no change ever triggers a rebind.
    return false;
  }
}
