package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import com.fenlanor.R;

public class AddVideoBindingImpl extends AddVideoBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers index the bindings array read in the constructor. Slot 0 is the root and has no
    // id entry.
    sViewsWithIds.put(R.IdResources.tvTitle, 1);
    sViewsWithIds.put(R.IdResources.edtVideoUrl, 2);
    sViewsWithIds.put(R.IdResources.btnYoutube, 3);
    sViewsWithIds.put(R.IdResources.btnFromGallery, 4);
  }

  private final RelativeLayout root;

  /**
   * Starts with every bit set, until markDirty in the constructor replaces it with 2.
   */
  private long mDirtyFlags = -1L;

  public AddVideoBindingImpl(@Nullable e_2 bindingComponent, @NonNull View root) {
    // The 5 is the four mapped slots plus slot 0.
    this(bindingComponent, root, ViewDataBinding.p(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private AddVideoBindingImpl(e_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[3], (EditText) bindings[2], (TextView) bindings[1]);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    // root here is the View parameter, not the RelativeLayout field assigned above.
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
