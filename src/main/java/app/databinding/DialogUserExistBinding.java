/*
 * Declares the data-binding class for the dialog_user_exist layout, exposing its content
 * LinearLayout and two TextViews as final fields. Instances come from
 * ViewDataBinding.inflateInternal, so this abstract constructor is reached only from a subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class DialogUserExistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Arguments arrive in the order primaryText, contentLayout, secondaryText, which differs from
   * the field order. Callers must pass them in this order.
   */
  protected DialogUserExistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryText, LinearLayout contentLayout, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.contentLayout = contentLayout;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public static DialogUserExistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the returned binding's root has no parent until
    // the caller adds it.
    return ViewDataBinding.<DialogUserExistBinding>inflateInternal(inflater, R.layout.dialog_user_exist, null, false, component);
  }
}
