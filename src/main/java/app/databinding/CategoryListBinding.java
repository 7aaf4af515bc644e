/*
 * Finds the category screen's views by id and passes them to the superclass, with no layout
 * variables or observed fields to bind. The constructor runs mapBindings, hands the found views
 * up, clears the root tag, then calls invalidateAll, which marks the binding dirty and asks for a
 * rebind. mDirtyFlags is the only mutable state. It is nonzero from invalidateAll until
 * executeBindings resets it to zero, and that reset is all a rebind does here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public class CategoryListBinding extends CategoriesBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is not in this table, so the
     * listed views fill slots 1 to 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.tvCategoryTooltip, 1);
        sViewsWithIds.put(R.id.add_cat_view, 2);
        sViewsWithIds.put(R.id.tvCreateCategory, 3);
        sViewsWithIds.put(R.id.relativeListView, 4);
        sViewsWithIds.put(R.id.recyclerViewList, 5);
        sViewsWithIds.put(R.id.progressBarLoading, 6);
        sViewsWithIds.put(R.id.layoutNoData, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
    }

    public CategoryListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: one more than the highest slot, 8, so every slot from 0 to 8
        // exists.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private CategoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (RelativeLayout) bindings[0], (LinearLayout) bindings[7], (ProgressBar) bindings[8], (ProgressBar) bindings[6], (RecyclerView) bindings[5], (RelativeLayout) bindings[4], (TextView) bindings[1], (TextView) bindings[3]);
        // This -1 never survives construction, because invalidateAll below overwrites it with 2
        // before the constructor returns.
        this.mDirtyFlags = -1L;
        this.relativeLayoutTop.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every read and write of mDirtyFlags is made under the instance lock, so
            // hasPendingBindings never sees a half-done update.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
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
