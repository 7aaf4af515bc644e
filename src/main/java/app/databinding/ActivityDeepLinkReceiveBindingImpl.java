package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.e_2;

public class ActivityDeepLinkReceiveBindingImpl extends ActivityDeepLinkReceiveBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    // No view id is mapped, so bindings has one slot, read as the root.
    sViewsWithIds = null;
  }

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ActivityDeepLinkReceiveBindingImpl(e_2 bindingComponent, View root) {
    this(bindingComponent, root, p(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ActivityDeepLinkReceiveBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 must be a LinearLayout, or this cast throws.
    this.rootLayout = (LinearLayout) bindings[0];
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
      // Any nonzero value marks the binding dirty for l().
      mDirtyFlags = 2;
    }
    s();
  }
}
