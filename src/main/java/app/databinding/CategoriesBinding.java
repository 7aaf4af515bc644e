/*
 * Holds typed references to nine views of the fragment_categories layout, including two
 * ProgressBars, a RecyclerView and two TextViews, all assigned once in the constructor. The static
 * inflate methods create the binding through the data binding library and return it cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public abstract class CategoriesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final RelativeLayout relativeLayoutTop;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final ProgressBar pbPrimary;

  @NonNull
  public final ProgressBar pbSecondary;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout layoutNoData;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  /**
   * The parameters come in same-type pairs: two LinearLayouts, two RelativeLayouts, two
   * ProgressBars and two TextViews. A subclass that swaps a pair still compiles but wires the
   * wrong view.
   */
  protected CategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull LinearLayout containerLayout, @NonNull RelativeLayout relativeLayoutTop,
      @NonNull LinearLayout layoutList, @NonNull ProgressBar pbPrimary,
      @NonNull ProgressBar pbSecondary, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout layoutNoData, @NonNull TextView tvFirst, @NonNull TextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.relativeLayoutTop = relativeLayoutTop;
    this.layoutList = layoutList;
    this.pbPrimary = pbPrimary;
    this.pbSecondary = pbSecondary;
    this.recyclerView = recyclerView;
    this.layoutNoData = layoutNoData;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
  }

  @NonNull
  public static CategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the library's default component, which is null unless the app has set one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with a null parent and not attached, so the caller must add the root view to its
    // container.
    return (CategoriesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_categories, null, false, component);
  }
}
