/*
 * Finds the ticket-creation form's views by id and passes them to the superclass, keeping only the
 * root ConstraintLayout itself. The constructor maps views into a 15-slot array, casts each slot
 * to its widget type in the order the superclass constructor expects, clears the root tag, then
 * calls invalidateAll. After that, mDirtyFlags stays at 2 until executeBindings resets it to zero.
 * No variables or observed fields exist, so a rebind changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanor.R;

public class CreateTicketBinding extends SupportBinding {
    /**
     * Maps each form view id to a slot from 1 to 14; slot 0 is not listed here and is read
     * separately as the root layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.spinner_reason, 2);
        sViewsWithIds.put(R.id.spinner_icon, 3);
        sViewsWithIds.put(R.id.spinner_priority, 4);
        sViewsWithIds.put(R.id.priority_spinner_icon, 5);
        sViewsWithIds.put(R.id.spinner_plan_layout, 6);
        sViewsWithIds.put(R.id.spinner_plan, 7);
        sViewsWithIds.put(R.id.textInputEmail, 8);
        sViewsWithIds.put(R.id.edtEmail, 9);
        sViewsWithIds.put(R.id.textInputTitle, 10);
        sViewsWithIds.put(R.id.edtTitle, 11);
        sViewsWithIds.put(R.id.textInputMessage, 12);
        sViewsWithIds.put(R.id.edtMessage, 13);
        sViewsWithIds.put(R.id.tv_btn_send, 14);
    }

    public CreateTicketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot, 14, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private CreateTicketBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor, not slot order: for example,
        // edtEmail sits in slot 9 yet is passed first, and tv_btn_send in slot 14 is passed last.
        // A view of the wrong type in a slot fails its cast here with a ClassCastException.
        super(bindingComponent, root, 0, (TextInputEditText) bindings[9], (TextInputEditText) bindings[13], (TextInputEditText) bindings[11], (ImageFilterView) bindings[5], (ImageFilterView) bindings[3], (AppCompatSpinner) bindings[7], (RelativeLayout) bindings[6], (AppCompatSpinner) bindings[4], (AppCompatSpinner) bindings[2], (TextInputLayout) bindings[8], (TextInputLayout) bindings[12], (TextInputLayout) bindings[10], (Toolbar) bindings[1], (TextView) bindings[14]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag, so the root keeps no tag from layout
        // inflation.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty so hasPendingBindings returns true until the requested
            // rebind runs executeBindings.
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
