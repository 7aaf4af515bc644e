/*
 * Declares the data-binding base for the premium screen layout, holding public references to its
 * toolbar, chips, plan lists, progress bar and footer text views. A subclass supplies the views
 * through the constructor's fixed parameter order. inflate asks the data binding library for the
 * instance matching activity_premium. Every field is final, so the references never change after
 * construction.
 */
package app.databinding;

import android.view.LayoutInflater;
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fenlanor.R;

public abstract class PremiumActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView additionalPlansButton;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip productChip;

    @NonNull
    public final Chip subscriptionChip;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * Named root, but the subclass supplies it from slot 0 of the mapped array, so it is the
     * top-level ConstraintLayout of the inflated view.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView morePlansList;

    @NonNull
    public final RecyclerView plansList;

    @NonNull
    public final HorizontalScrollView startScrollView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView seeBenefitsText;

    @NonNull
    public final TextView faqText;

    @NonNull
    public final TextView plansExpandText;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final TextView supportText;

    @NonNull
    public final TextView termsText;

    /**
     * Parameter order must match the order in which the subclass passes views. Two Chip parameters
     * and several TextView parameters sit next to each other, so swapping them still compiles but
     * binds the wrong view.
     */
    protected PremiumActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView additionalPlansButton, ChipGroup chipGroup, Chip productChip,
            Chip subscriptionChip, RelativeLayout mainLayout, LinearLayout footerLayout,
            ConstraintLayout root, ProgressBar progressBar, RecyclerView morePlansList,
            RecyclerView plansList, HorizontalScrollView startScrollView, Toolbar toolbar,
            TextView seeBenefitsText, TextView faqText, TextView plansExpandText,
            TextView privacyText, TextView supportText, TextView termsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additionalPlansButton = additionalPlansButton;
        this.chipGroup = chipGroup;
        this.productChip = productChip;
        this.subscriptionChip = subscriptionChip;
        this.mainLayout = mainLayout;
        this.footerLayout = footerLayout;
        this.root = root;
        this.progressBar = progressBar;
        this.morePlansList = morePlansList;
        this.plansList = plansList;
        this.startScrollView = startScrollView;
        this.toolbar = toolbar;
        this.seeBenefitsText = seeBenefitsText;
        this.faqText = faqText;
        this.plansExpandText = plansExpandText;
        this.privacyText = privacyText;
        this.supportText = supportText;
        this.termsText = termsText;
    }

    @NonNull
    public static PremiumActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with DataBindingUtil's current default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This deprecated overload still does the work; the one-argument form routes through it.
     */
    @Deprecated
    @NonNull
    public static PremiumActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and without attaching, so the caller places the returned
        // root itself, for example through setContentView with getRoot().
        return inflateInternal(inflater, R.layout.activity_premium, null, false, component);
    }
}
