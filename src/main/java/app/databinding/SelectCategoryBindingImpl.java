/*
 * Concrete binding, extending CategoryDialogBinding, for a layout rooted in a CardView.
 * mapBindings fills a five-slot array, with slot 0 holding the tagged root and slots 1–4 set from
 * sViewsWithIds. The private constructor passes the list and the three text views to the
 * superclass and keeps the root in mboundView0. With no variables or observed fields, mDirtyFlags
 * only records whether executeBindings has run since invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class SelectCategoryBindingImpl extends CategoryDialogBinding  {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot numbers set the constructor arguments: recyclerviewCategory is slot 2 and is
        // passed first, and the text views follow as slots 4, 3 and 1.
        sViewsWithIds.put(R.id.tvSelectCategory, 1);
        sViewsWithIds.put(R.id.recyclerviewCategory, 2);
        sViewsWithIds.put(R.id.tvCancel, 3);
        sViewsWithIds.put(R.id.tvAddCategory, 4);
    }
    // views
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * Starts fully set, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SelectCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SelectCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root's plain mapping tag before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {

                return true;
            }
            return false;
        }
    }

    /**
     * Replaces all pending bits with 2 before calling requestRebind().
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
