/*
 * Abstract data-binding holder for fragment_notification that exposes its root RelativeLayout,
 * loading indicator, heading text, swipe-to-refresh container and notification list. A subclass
 * passes the located views into the constructor. The static inflate methods produce a binding by
 * inflating the layout through ViewDataBinding.inflateInternal with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlanor.R;

public abstract class FragmentNotificationBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final ProgressBar progressBar;
    public final TextView tvNotifications;

    public final RecyclerView rvNotificationList;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Stores the views in the order the subclass passes them; no lookups happen here.
     */
    protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, ProgressBar progressBar, SwipeRefreshLayout refreshLayout, RecyclerView rvNotificationList, TextView tvNotifications) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.rvNotificationList = rvNotificationList;
        this.tvNotifications = tvNotifications;
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, which is null unless one has been set.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNotificationBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notification, null, false, component);
    }
}
