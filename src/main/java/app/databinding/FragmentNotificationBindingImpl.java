/*
 * Concrete binding for fragment_notification. mapBindings fills a five-slot array from the
 * inflated tree, with slot 0 holding the tagged root and slots 1–4 the views listed in
 * sViewsWithIds. The private constructor casts each slot into the matching superclass field. The
 * layout has no variables or observed fields, so mDirtyFlags alone tracks whether executeBindings
 * has run since the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlanor.R;

public class FragmentNotificationBindingImpl extends FragmentNotificationBinding  {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_notifications, 1);
        sViewsWithIds.put(R.id.refreshLayout, 2);
        sViewsWithIds.put(R.id.rvNotificationList, 3);
        // R.id.pb_loading_list fills slot 4, which becomes progressBar even though the field name
        // differs from the id.
        sViewsWithIds.put(R.id.pb_loading_list, 4);
    }

    /**
     * All bits set until the constructor sets 2 and executeBindings() sets 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentNotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (ProgressBar) bindings[4]
                , (SwipeRefreshLayout) bindings[2]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[1]
        );
        // The root is exposed as rootLayout. Clearing its plain tag removes the marker mapBindings
        // used, and setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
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
     * Replaces any pending bits with 2, then calls requestRebind().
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
        // With no observed fields, a change notification never marks the binding dirty.
        return false;
    }
}
