/*
 * Concrete binding for activity_faq that finds its views once and has nothing to bind afterwards.
 * The public constructor lets mapBindings walk the inflated tree and fill a five-slot array: slot
 * 0 holds the tagged root and slots 1–4 follow sViewsWithIds. The private constructor casts those
 * slots into the superclass fields. mDirtyFlags is the only state, and it tells hasPendingBindings
 * whether executeBindings has run since the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public class ActivityFaqBindingImpl extends ActivityFaqBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; for example
     * R.id.progressBar lands in slot 3 and becomes progressBar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.constraintMain, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.recyclerFAQList, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until executeBindings() sets it to zero.
     */
    private long mDirtyFlags = -1L;

    public ActivityFaqBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityFaqBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (ProgressBar) bindings[3]
                , (RecyclerView) bindings[4]
                , (Toolbar) bindings[1]
        );
        // Clears the root's plain tag, which marked it during mapping, and setRootTag then links
        // this binding to the root view.
        this.constraintLayout.setTag(null);
        setRootTag(root);
        // Marks bindings pending and schedules a rebind, so the first executeBindings call still
        // runs and clears the flags.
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
     * Overwrites any pending bits with just the value 2, then calls requestRebind().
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
        // The local field count passed up is 0, so no observed field exists and a change
        // notification never marks this binding dirty.
        return false;
    }
}
