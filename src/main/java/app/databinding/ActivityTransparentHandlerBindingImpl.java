package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

public class ActivityTransparentHandlerBindingImpl extends ActivityTransparentHandlerBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    // No view id is mapped, so bindings holds only slot 0, matching the count 1 below.
    sViewsWithIds = null;
  }

  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ActivityTransparentHandlerBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, p(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ActivityTransparentHandlerBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 must be a ConstraintLayout, or this cast throws.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    t(root);
    invalidateAll();
  }

  @Override
  protected void g() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean l() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      // Uses 1 where the other bindings here use 2. Only a nonzero value matters for l().
      mDirtyFlags = 1;
    }
    s();
  }
}
