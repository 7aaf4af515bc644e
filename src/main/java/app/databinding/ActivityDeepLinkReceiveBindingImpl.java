/*
 * Concrete binding for the deep-link receive layout, whose only mapped view is its LinearLayout
 * root. The constructor maps the root, moves the tag from the root view to this binding and marks
 * everything dirty. executeBindings then just clears mDirtyFlags, because the layout binds no
 * variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ActivityDeepLinkReceiveBindingImpl extends ActivityDeepLinkReceiveBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  private final LinearLayout rootLayout;

  /**
   * Starts at -1L, so the binding reads as pending from the moment it exists. invalidateAll then
   * sets it to 2, and executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public ActivityDeepLinkReceiveBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a one-slot array, and the constructor reads only slot 0, the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ActivityDeepLinkReceiveBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag on the root before setRootTag stores this binding on it.
    this.rootLayout.setTag(null);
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
      // Any nonzero value marks the binding dirty for hasPendingBindings().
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
    return false;
  }
}
