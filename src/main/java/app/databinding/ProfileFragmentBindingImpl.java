/*
 * Concrete binding for the profile layout. mapBindings fills a 20-slot array, and the constructor
 * casts each slot and passes it to ProfileFragmentBinding, wrapping the included card's view in
 * UsageLimitBinding. It keeps the root and a content layout in private fields. After clearing
 * their tags and recording the binding on the root, it requests an initial rebind. With no
 * expressions bound, executeBindings only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.imageview.ShapeableImageView;

public class ProfileFragmentBindingImpl extends ProfileFragmentBinding  {

    /**
     * viewIds starts at 2 because slot 0 is the root and slot 1 is the content layout. The content
     * layout has no entry here; mapBindings fills its slot through the layout's tags instead of
     * this id table.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(com.fenlanor.R.id.included_meter_card_view, 2);
        viewIds.put(com.fenlanor.R.id.tv_profile_title, 3);
        viewIds.put(com.fenlanor.R.id.top_layout, 4);
        viewIds.put(com.fenlanor.R.id.layout_profile_picture, 5);
        viewIds.put(com.fenlanor.R.id.iv_profile_picture, 6);
        viewIds.put(com.fenlanor.R.id.profile_picture_progressbar, 7);
        viewIds.put(com.fenlanor.R.id.tv_user_name, 8);
        viewIds.put(com.fenlanor.R.id.card_parent, 9);
        viewIds.put(com.fenlanor.R.id.profile_card_view, 10);
        viewIds.put(com.fenlanor.R.id.tv_purchase, 11);
        viewIds.put(com.fenlanor.R.id.tv_purchase_history, 12);
        viewIds.put(com.fenlanor.R.id.tv_support, 13);
        viewIds.put(com.fenlanor.R.id.tv_refer_and_earn, 14);
        viewIds.put(com.fenlanor.R.id.tv_FAQs, 15);
        viewIds.put(com.fenlanor.R.id.tv_privacy_policy, 16);
        viewIds.put(com.fenlanor.R.id.tv_terms, 17);
        viewIds.put(com.fenlanor.R.id.tv_join_community, 18);
        viewIds.put(com.fenlanor.R.id.tv_logout, 19);
    }
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    private final LinearLayout contentLayout;
    private long dirtyFlags = -1L;

    public ProfileFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 20 slots are the root, the content layout and the 18 ids below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, viewIds));
    }
    private ProfileFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // UsageLimitBinding.bind runs only when mapping found the included view in slot 2. Slots
        // are reordered to match the superclass parameters; for example, tv_FAQs at slot 15
        // becomes faqText.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[9]
            , bindings[2] != null ? UsageLimitBinding.bind((View) bindings[2]) : null
            , (ShapeableImageView) bindings[6]
            , (RelativeLayout) bindings[5]
            , (CardView) bindings[10]
            , (ProgressBar) bindings[7]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[15]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[16]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[13]
            , (TextView) bindings[17]
            , (TextView) bindings[8]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Nothing else in this class reads contentLayout; it is cast and then its tag is cleared.
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Here root is the View parameter, which shadows the ConstraintLayout field of the same
        // name.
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
