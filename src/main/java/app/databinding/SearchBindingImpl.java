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
import androidx.databinding.e_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlanor.R;

public class SearchBindingImpl extends SearchBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 match the bindings indexes read in the constructor. Slot 0 is the root.
    sViewsWithIds.put(R.IdResources.relativeTop, 1);
    sViewsWithIds.put(R.IdResources.imgBack, 2);
    sViewsWithIds.put(R.IdResources.constraintSearch, 3);
    sViewsWithIds.put(R.IdResources.edtSearchFolder, 4);
    sViewsWithIds.put(R.IdResources.tabLayout, 5);
    sViewsWithIds.put(R.IdResources.viewPager, 6);
  }

  private long mDirtyFlags = -1L;

  public SearchBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
    // The 7 is the six mapped slots plus slot 0.
    this(bindingComponent, root, ViewDataBinding.p(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private SearchBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (EditText) bindings[4], (ImageView) bindings[2], (ConstraintLayout) bindings[0], (RelativeLayout) bindings[1], (TabLayout) bindings[5], (ViewPager) bindings[6]
        );
    // this.root is the ConstraintLayout field from SearchBinding, filled from bindings[0]. The
    // plain root passed below is the View parameter.
    this.root.setTag(null);
    t(root);
    markDirty();
  }

  @Override
  public boolean l() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void markDirty() {
    synchronized(this) {
        // Written under the instance lock, so l() and g() on other threads see a whole long. s()
        // runs after the lock is released.
        mDirtyFlags = 2L;
    }
    s();
  }

  @Override
  protected void g() {
    synchronized(this) {
        mDirtyFlags = 0L;
        return;
    }
  }
}
