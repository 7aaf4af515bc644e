/*
 * Declares the abstract data-binding holder for activity_new_main. It exposes a ChipNavigationBar
 * and a FrameLayout, which a subclass such as MainScreenBinding locates and passes to the
 * protected constructor. The static inflate methods go through the data-binding runtime with
 * DataBindingUtil's default component or a supplied one, and return a root with no parent
 * attached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.fenlanor.R;

public abstract class NewMainBinding extends ViewDataBinding {
  @NonNull
  public final ChipNavigationBar bottomNavigation;

  @NonNull
  public final FrameLayout screenContainer;

  protected NewMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChipNavigationBar bottomNavigation, FrameLayout screenContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.screenContainer = screenContainer;
  }

  @NonNull
  public static NewMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewMainBinding>inflateInternal(inflater, R.layout.activity_new_main, null, false, component);
  }
}
