/*
 * Abstract data-binding base for the global fragment layout, holding six final view fields set
 * once by the protected constructor. FragmentGlobalBindingImpl supplies those views from its
 * mapped bindings array. inflate reaches it through ViewDataBinding.inflateInternal with no parent
 * and no attach, using the default component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public abstract class FragmentGlobalBinding extends ViewDataBinding {
  public final CardView cardView;

  /**
   * The Impl fills this from bindings[0], the layout root.
   */
  public final RelativeLayout globalMain;

  public final ProgressBar progressBar;

  public final ProgressBar progressBarLoading;

  public final RecyclerView recyclerViewList;

  public final RelativeLayout relativeListView;

  /**
   * progressBar and progressBarLoading share a type, as do globalMain and relativeListView. Their
   * order here must match the Impl's arguments exactly, or the fields silently swap.
   */
  protected FragmentGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, RelativeLayout globalMain, ProgressBar progressBar,
      ProgressBar progressBarLoading, RecyclerView recyclerViewList,
      RelativeLayout relativeListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.globalMain = globalMain;
    this.progressBar = progressBar;
    this.progressBarLoading = progressBarLoading;
    this.recyclerViewList = recyclerViewList;
    this.relativeListView = relativeListView;
  }

  public static FragmentGlobalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGlobalBinding inflate(LayoutInflater inflater,
      Object component) {
    return (FragmentGlobalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_global, null, false, component);
  }
}
