/*
 * Abstract data-binding holder for the activity_faq layout that exposes its toolbar, constraint
 * container, FAQ list, progress bar and outer relative layout as final fields. A subclass passes
 * the already-located views into the constructor. The static inflate methods build an instance by
 * inflating the layout through ViewDataBinding.inflateInternal, which returns the binding that the
 * data-binding library maps to that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public abstract class ActivityFaqBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final ConstraintLayout constraintLayout;
    public final RecyclerView recyclerFaqList;
    public final ProgressBar progressBar;

    public final RelativeLayout mainLayout;

    /**
     * Only stores the five views; the subclass calling this does the lookup and decides which
     * located view fills each argument.
     */
    protected ActivityFaqBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout mainLayout, ConstraintLayout constraintLayout, ProgressBar progressBar, RecyclerView recyclerFaqList, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainLayout = mainLayout;
        this.constraintLayout = constraintLayout;
        this.progressBar = progressBar;
        this.recyclerFaqList = recyclerFaqList;
        this.toolbar = toolbar;
    }

    public static ActivityFaqBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFaqBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_faq, null, false, component);
    }
}
