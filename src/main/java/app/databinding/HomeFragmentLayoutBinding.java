/*
 * Abstract data-binding holder for home_fragment_layout that exposes the root LinearLayout, a
 * ConstraintLayout, three icon-and-label pairs and a nested UsageLimitBinding held as
 * navigationBar. A subclass supplies the located views and the nested binding through the
 * constructor. The static inflate methods create a binding by inflating the layout via
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class HomeFragmentLayoutBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final ConstraintLayout constraintLayout;
    public final ImageView ivIcon1;
    public final TextView tvLabel1;
    public final ImageView ivIcon2;
    public final TextView tvLabel2;
    public final ImageView ivIcon3;
    public final TextView tvLabel3;

    public final UsageLimitBinding navigationBar;

    /**
     * The parameter order differs from the field order, and each argument is matched to its field
     * by name, so callers must follow the parameter list rather than the field list.
     */
    protected HomeFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, ConstraintLayout constraintLayout, UsageLimitBinding navigationBar, ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3, TextView tvLabel1, TextView tvLabel2, TextView tvLabel3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.constraintLayout = constraintLayout;
        this.navigationBar = navigationBar;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
    }

    public static HomeFragmentLayoutBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeFragmentLayoutBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, so the root gets no container layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.home_fragment_layout, null, false, component);
    }
}
