/*
 * Concrete binding for the rating dialog. mapBindings fills an 8-slot array, with the root at slot
 * 0 and the seven ids in viewIds at slots 1 to 7. The constructor casts these into
 * UserRateDialogBinding's order and then schedules an initial rebind. Nothing is bound by
 * expression, so executeBindings only clears the dirty flag and setVariable stores nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenlanor.R;

public class UserRateDialogBindingImpl extends UserRateDialogBinding  {

    /**
     * These slots drive the casts below. For example, radio_button_negative maps to slot 5 and is
     * passed as negativeRadio ahead of radio_button_positive at slot 4.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.ll_main, 1);
        viewIds.put(R.id.iv_smily, 2);
        viewIds.put(R.id.radio_group_rating, 3);
        viewIds.put(R.id.radio_button_positive, 4);
        viewIds.put(R.id.radio_button_negative, 5);
        viewIds.put(R.id.etReview, 6);
        viewIds.put(R.id.btnContinue, 7);
    }
    @NonNull
    private final RelativeLayout root;
    /**
     * Holds -1 until the constructor's invalidateAll sets 2. hasPendingBindings treats any
     * non-zero value as pending.
     */
    private long dirtyFlags = -1L;

    public UserRateDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
    }
    private UserRateDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (EditText) bindings[6]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[4]
            , (RadioGroup) bindings[3]
            );
        // The root is kept as a RelativeLayout, so a layout with another root type throws
        // ClassCastException here.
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
