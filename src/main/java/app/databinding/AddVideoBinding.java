/*
 * Holds typed references to four child views of the add-video layout, passed once to the
 * constructor and kept in public final fields for callers to read.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AddVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnFromGallery;

  @NonNull
  public final TextView btnYoutube;

  @NonNull
  public final EditText edtVideoUrl;

  @NonNull
  public final TextView tvTitle;

  protected AddVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView btnFromGallery, @NonNull TextView btnYoutube, @NonNull EditText edtVideoUrl,
      @NonNull TextView tvTitle) {
    // The superclass gets the binding component, root view and the number of observable fields to
    // track; AddVideoBindingImpl passes zero, so no field is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFromGallery = btnFromGallery;
    this.btnYoutube = btnYoutube;
    this.edtVideoUrl = edtVideoUrl;
    this.tvTitle = tvTitle;
  }
}
