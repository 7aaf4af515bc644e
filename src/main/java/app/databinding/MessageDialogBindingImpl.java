/*
 * Binds a dialog layout for the data binding library. A static id-to-slot table tells mapBindings
 * where to put each view, and the constructor hands the mapped views to the superclass and then
 * marks everything dirty. No variables or observable fields are bound, so the dirty-flag methods
 * only track whether a rebind is pending, and executeBindings clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class MessageDialogBindingImpl extends DialogUserExistBinding  {

    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is the root, so the ids
     * start at 1.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.ll_main, 1);
        viewIds.put(R.id.tvMessage, 2);
        viewIds.put(R.id.btnContinue, 3);
    }
    @NonNull
    private final RelativeLayout root;
    /**
     * Holds -1 (every bit set) until the constructor's invalidateAll sets 2. Any non-zero value
     * means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    public MessageDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
    }
    private MessageDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
