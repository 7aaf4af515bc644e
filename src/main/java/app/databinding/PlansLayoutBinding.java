/*
 * Holds typed references to a linear layout and its three text-view children. Instances are built
 * only through bind, which checks that every required child is present before constructing one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class PlansLayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView moreButton;

    @NonNull
    public final TextView plan1Button;

    @NonNull
    public final TextView plan2Button;

    private PlansLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout containerLayout, @NonNull TextView moreButton,
            @NonNull TextView plan1Button, @NonNull TextView plan2Button) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.moreButton = moreButton;
        this.plan1Button = plan1Button;
        this.plan2Button = plan2Button;
    }

    @NonNull
    public static PlansLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        LinearLayout containerLayout = (LinearLayout) rootView;

        int id;
        // The root itself serves as containerLayout, so the cast above throws ClassCastException
        // for a non-LinearLayout root before any child is looked up. Each lookup stores its id in
        // id before searching, so a break leaves id naming the view that was not found.
        missingId: {
            id = R.id.tv_btn_more_plans;
            TextView moreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.tv_btn_plan_1;
            TextView plan1Button = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (plan1Button == null) {
                break missingId;
            }

            id = R.id.tv_btn_plan_2;
            TextView plan2Button = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (plan2Button == null) {
                break missingId;
            }

            return new PlansLayoutBinding((LinearLayout) rootView, containerLayout, moreButton,
                    plan1Button, plan2Button);
        }
        // Example: if tv_btn_more_plans is found but tv_btn_plan_1 is not, the block breaks with
        // id still set to tv_btn_plan_1, and the exception names that entry. tv_btn_plan_2 is
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
