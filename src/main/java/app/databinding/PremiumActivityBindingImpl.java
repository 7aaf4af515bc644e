/*
 * Concrete binding for the premium screen. mapBindings fills an 18-slot array, with slot 0 holding
 * the root layout and slots 1 to 17 the views listed in viewIds. The constructor casts these and
 * hands them to PremiumActivityBinding in its parameter order. It then clears the root's tag,
 * records the binding on the root and requests an initial rebind. Since nothing is bound by
 * expression, executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fenlanor.R;

public class PremiumActivityBindingImpl extends PremiumActivityBinding  {

    /**
     * Slot numbers are indices into the mapped array, and the constructor reads them out of order.
     * For example, btn_additional_plans at slot 12 is passed first as additionalPlansButton, and
     * chipProduct at slot 7 comes before chipSubscription at slot 6.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.constraintMain, 2);
        viewIds.put(R.id.progressBar, 3);
        viewIds.put(R.id.startHorizontal, 4);
        viewIds.put(R.id.chipGroup, 5);
        viewIds.put(R.id.chipSubscription, 6);
        viewIds.put(R.id.chipProduct, 7);
        viewIds.put(R.id.tv_btn_see_benefits, 8);
        viewIds.put(R.id.recyclerPlansList, 9);
        viewIds.put(R.id.tv_plans_expand, 10);
        viewIds.put(R.id.recyclerMorePlansList, 11);
        viewIds.put(R.id.btn_additional_plans, 12);
        viewIds.put(R.id.layout_footer, 13);
        viewIds.put(R.id.tvFAQ, 14);
        viewIds.put(R.id.tvPrivacy, 15);
        viewIds.put(R.id.tvTerms, 16);
        viewIds.put(R.id.tvSupport, 17);
    }
    private long dirtyFlags = -1L;

    public PremiumActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 18 is the 17 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, viewIds));
    }
    private PremiumActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (ChipGroup) bindings[5]
            , (Chip) bindings[7]
            , (Chip) bindings[6]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[3]
            , (RecyclerView) bindings[11]
            , (RecyclerView) bindings[9]
            , (HorizontalScrollView) bindings[4]
            , (Toolbar) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            );
        // This class declares no private root field, so root here is the inherited
        // ConstraintLayout taken from slot 0. setRootTag below receives the constructor's View
        // parameter, which shadows that field.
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
