/*
 * Abstract data-binding base for the transparent-handler layout, declaring no view fields. inflate
 * goes through ViewDataBinding.inflateInternal with no parent and no attach, and casts the result
 * to this type. The one-argument form uses DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.fenlanor.R;

public abstract class ActivityTransparentHandlerBinding extends ViewDataBinding {
  protected ActivityTransparentHandlerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityTransparentHandlerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTransparentHandlerBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityTransparentHandlerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_transparent_handler, null, false, component);
  }
}
