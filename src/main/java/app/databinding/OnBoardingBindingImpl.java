/*
 * Fills the OnBoardingBinding view fields from an inflated activity_on_boarding tree with a
 * ConstraintLayout root, using a static table of ten ids. The layout has no variables or observed
 * fields. Its dirty flags therefore only record whether a rebind is pending: construction and
 * invalidateAll set them, and executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public class OnBoardingBindingImpl extends OnBoardingBinding {

    /**
     * Gives each id a slot from 1 to 10 in the array built by mapBindings. Slot 0 holds the root,
     * which is why the array size below is 11.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap;

    @NonNull
    private final ConstraintLayout rootView;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.tv_login_btn, 1);
        viewIndexMap.put(R.id.signup_option_view, 2);
        viewIndexMap.put(R.id.tv_signup_text, 3);
        viewIndexMap.put(R.id.tv_signup_btn, 4);
        viewIndexMap.put(R.id.divider_layout, 5);
        viewIndexMap.put(R.id.social_login_options_view, 6);
        viewIndexMap.put(R.id.btn_fb, 7);
        viewIndexMap.put(R.id.btn_google, 8);
        viewIndexMap.put(R.id.ccp, 9);
        viewIndexMap.put(R.id.textViewTermsOfService, 10);
    }

    /**
     * All bits start set, so a rebind is pending from construction.
     */
    private long dirtyFlags = -1L;

    public OnBoardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIndexMap));
    }

    private OnBoardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array is read in the superclass's parameter order, for example slot 7 for btnFb and
        // slot 9 for the country code picker. A table entry and its argument position must
        // therefore change together, or a cast fails.
        super(bindingComponent, root, 0
                , (com.google.android.material.button.MaterialButton) bindings[7]
                , (com.google.android.material.button.MaterialButton) bindings[8]
                , (com.hbb20.CountryCodePicker) bindings[9]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                );
        this.rootView = (ConstraintLayout) bindings[0];
        // Clearing the root's tag before setRootTag(root) leaves this binding as the tag on the
        // root view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any flag bit is set under the lock, which lasts from invalidateAll
        // until executeBindings runs.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is taken.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because zero local fields were registered in the constructor.
        return false;
    }
}
