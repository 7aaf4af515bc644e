/*
 * Abstract data-binding base for the deep-link receive layout, declaring no view fields. Its
 * inflate methods go through ViewDataBinding.inflateInternal with no parent and no attach, then
 * cast the result to this type. The one-argument form fills in DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.fenlanor.R;

public abstract class ActivityDeepLinkReceiveBinding extends ViewDataBinding {
  protected ActivityDeepLinkReceiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityDeepLinkReceiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeepLinkReceiveBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActivityDeepLinkReceiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_deep_link_receive, null, false, component);
  }
}
