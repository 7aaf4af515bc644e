package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

/**
 * Concrete binding for the create-category fragment layout. A static table maps twenty-three view
 * ids to slots 1 through 23, and mapBindings fills a 24-slot array with the root in slot 0 and
 * each listed view at its slot. The private constructor casts each slot and passes it to
 * FragmentCreateCategoryBinding in that class's parameter order. It then clears the root's tag,
 * tags the root with this binding and calls invalidateAll; executeBindings only resets
 * mDirtyFlags, because nothing is bound.
 */
public class FragmentCreateCategoryBindingImpl extends FragmentCreateCategoryBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots must be unique and below the count given to mapBindings (24). For example,
    // R.id.btnCreate maps to 22, and bindings[22] is what the constructor passes as btnCreate.
    // Adding a view means a new slot 24, a count of 25 and a matching constructor argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.relativeCreateView, 2);
    sViewsWithIds.put(R.id.tvCreateCategory, 3);
    sViewsWithIds.put(R.id.imgClose, 4);
    sViewsWithIds.put(R.id.tvTitle, 5);
    sViewsWithIds.put(R.id.edtTitle, 6);
    sViewsWithIds.put(R.id.linearHorizontal, 7);
    sViewsWithIds.put(R.id.tvPrivacy, 8);
    sViewsWithIds.put(R.id.edtPrivacy, 9);
    sViewsWithIds.put(R.id.tvManagePayment, 10);
    sViewsWithIds.put(R.id.edtPayment, 11);
    sViewsWithIds.put(R.id.tvAmount, 12);
    sViewsWithIds.put(R.id.edtAmount, 13);
    sViewsWithIds.put(R.id.tvSelectIcon, 14);
    sViewsWithIds.put(R.id.linearIcons, 15);
    sViewsWithIds.put(R.id.category_icon_listview, 16);
    sViewsWithIds.put(R.id.iv_add_icon, 17);
    sViewsWithIds.put(R.id.frameGallery, 18);
    sViewsWithIds.put(R.id.imgSelectedImage, 19);
    sViewsWithIds.put(R.id.imgCancel, 20);
    sViewsWithIds.put(R.id.tvSelected, 21);
    sViewsWithIds.put(R.id.btnCreate, 22);
    sViewsWithIds.put(R.id.progressBar, 23);
  }

  /**
   * Starts at -1L with every bit set, so hasPendingBindings() reports pending work until executeBindings() clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentCreateCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 24 is slot 0 for the root plus the 23 entries in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, null, sViewsWithIds));
  }

  private FragmentCreateCategoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast uses the slot that sViewsWithIds gave that id: cardView is bindings[1] and
    // categoryIconListview is bindings[16]. customColorsCreateDialog is bindings[0] because it is
    // the root. A cast to the wrong widget type throws ClassCastException here.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[22]
        , (androidx.cardview.widget.CardView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[16]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.EditText) bindings[13]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
        , (android.widget.EditText) bindings[6]
        , (android.widget.FrameLayout) bindings[18]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.ProgressBar) bindings[23]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the tag on the root, which is customColorsCreateDialog, before setRootTag stores this
    // binding on it.
    this.customColorsCreateDialog.setTag(null);
    setRootTag(root);
    // Runs as the last step, after every field is assigned, since it calls requestRebind() on this object.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so running the bindings only marks this object clean.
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
      // Set to 2 rather than -1L; hasPendingBindings needs only a nonzero value.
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
    // No local fields are tracked, so observed changes never request a rebind.
    return false;
  }
}
