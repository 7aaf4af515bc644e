/*
 * Concrete binding for activity_forgot_password. mapBindings fills a five-slot array, with slot 0
 * holding the tagged root and slots 1–4 set by sViewsWithIds. The private constructor hands slots
 * 1–4 to the superclass and keeps the root in mboundView0. There are no variables or observed
 * fields, so mDirtyFlags only records whether executeBindings has run since the last
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class ActivityForgotPasswordBindingImpl extends ActivityForgotPasswordBinding  {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R.id.edtEmail maps to slot 3, which the constructor casts to TextInputEditText for
        // edtEmail.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.textInputEmail, 2);
        sViewsWithIds.put(R.id.edtEmail, 3);
        sViewsWithIds.put(R.id.tvForgotPassword, 4);
    }
    // views
    private final ConstraintLayout mboundView0;

    /**
     * Starts with all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (TextView) bindings[4]
        );
        // The root ConstraintLayout has no public field, so it is held here. Its plain tag is
        // cleared after mapping, and setRootTag attaches this binding to the root.
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
     * Replaces all pending bits with 2, then calls requestRebind().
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
