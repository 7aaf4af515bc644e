/*
 * Declares the view fields that a data binding for manage_videos_fragment_layout exposes: three
 * chips in a chip group, a horizontal scroll container, several layouts, a progress bar and a
 * title. The actual binding behaviour is left to a subclass. The static inflate methods obtain an
 * instance through ViewDataBinding.inflateInternal, which inflates the layout and creates the
 * binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class ManageVideosFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.chip.Chip chipOne;
    @NonNull
    public final com.google.android.material.chip.Chip chipTwo;
    @NonNull
    public final com.google.android.material.chip.Chip chipThree;
    @NonNull
    public final com.google.android.material.chip.ChipGroup chipGroup;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final HorizontalScrollView horizontalScroll;
    @NonNull
    public final TextView tvTitle;

    /**
     * Subclasses pass views already found in the layout. The constructor forwards the component,
     * root and local field count to ViewDataBinding, then stores each view unchanged.
     */
    protected ManageVideosFragmentBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , com.google.android.material.chip.Chip chipOne, com.google.android.material.chip.Chip chipTwo
            , com.google.android.material.chip.Chip chipThree, com.google.android.material.chip.ChipGroup chipGroup
            , RelativeLayout rootLayout, FrameLayout frameLayout, androidx.constraintlayout.widget.ConstraintLayout constraintLayout
            , ProgressBar progressBar, HorizontalScrollView horizontalScroll
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.chipThree = chipThree;
        this.chipGroup = chipGroup;
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.constraintLayout = constraintLayout;
        this.progressBar = progressBar;
        this.horizontalScroll = horizontalScroll;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ManageVideosFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component from DataBindingUtil, which is null if none has
        // been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ManageVideosFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the returned binding's root stands alone
        // until the caller adds getRoot() to a container.
        return ViewDataBinding.<ManageVideosFragmentBinding>inflateInternal(inflater, R.layout.manage_videos_fragment_layout
                , null
                , false
                , component);
    }

}
