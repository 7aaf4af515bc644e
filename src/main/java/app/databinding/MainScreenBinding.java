/*
 * Concrete data-binding class for the main screen layout: it locates the bottom navigation bar and
 * the screen container and passes them to NewMainBinding. The public constructor maps the views by
 * id into a three-slot array, with slot 0 holding the root RelativeLayout. The rest of the class
 * only tracks a dirty flag, because the layout has no variables or observable fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public class MainScreenBinding extends NewMainBinding {
  @Nullable
  private static final SparseIntArray viewIdIndices;

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // non-zero while a rebind is pending
  private long dirtyFlags = -1;

  static {
    viewIdIndices = new SparseIntArray();
    viewIdIndices.put(R.id.screen_container,1);
    viewIdIndices.put(R.id.bottom_navigation,2);
  }

  public MainScreenBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 covers the root at slot 0 plus screen_container at slot 1 and bottom_navigation at
    // slot 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdIndices));
  }

  private MainScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow NewMainBinding's parameter order, navigation bar before container, which is
    // the reverse of their slot numbers.
    super(bindingComponent, root, 0
        , (com.ismaeldivita.chipnavigation.ChipNavigationBar) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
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
