/*
 * Builds an AddVideoBinding from a view tree that is already inflated. The static id table tells
 * mapBindings which array slot each child goes into, and the private constructor casts those slots
 * into the base fields. The layout has no variables and no observed fields, so mDirtyFlags only
 * records whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class AddVideoBindingImpl extends AddVideoBinding {
  /**
   * Maps a view id to its slot in the bindings array: slots 1 to 4 are listed here, and slot 0
   * holds the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.edtVideoUrl, 2);
    sViewsWithIds.put(R.id.btnYoutube, 3);
    sViewsWithIds.put(R.id.btnFromGallery, 4);
  }

  private final RelativeLayout root;

  private long mDirtyFlags = -1L;

  public AddVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 5 must be the highest slot in sViewsWithIds (4) plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private AddVideoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[3], (EditText) bindings[2], (TextView) bindings[1]);
    this.root = (RelativeLayout) bindings[0];
    // Clears the tag that mapBindings read from the root, then setRootTag stores this binding on
    // the root view so the binding can later be found from it.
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
    return false;
  }
}
