/*
 * Abstract data-binding base for the category dialog layout, exposing its list and three text
 * views as final fields set by the protected constructor. inflate goes through
 * ViewDataBinding.inflateInternal with no parent and no attach. It uses the default component
 * unless one is given, and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

public abstract class CategoryDialogBinding extends ViewDataBinding {
  public final RecyclerView categoriesList;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView actionView;

  /**
   * The three TextView parameters are interchangeable to the compiler. A subclass that passes them
   * out of order compiles but binds the wrong views.
   */
  protected CategoryDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView categoriesList, TextView titleView, TextView subtitleView,
      TextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoriesList = categoriesList;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
  }

  public static CategoryDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CategoryDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    return (CategoryDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.category_dialog, null, false, component);
  }
}
