/*
 * Declares typed references to seven views of the activity_search layout, among them an EditText,
 * a TabLayout and a ViewPager, all set once by the constructor. The inflate methods create the
 * binding through the data binding library, unattached to any parent, and return it cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenlanor.R;

public abstract class SearchBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final EditText edtSearchFolder;

  @NonNull
  public final ImageView imgBack;

  /**
   * Set from a constructor argument like the other fields; SearchBindingImpl passes slot 0 of its
   * mapped views, the layout root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RelativeLayout relativeTop;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout constraintSearch, @NonNull EditText edtSearchFolder,
      @NonNull ImageView imgBack, @NonNull ConstraintLayout root,
      @NonNull RelativeLayout relativeTop, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintSearch = constraintSearch;
    this.edtSearchFolder = edtSearchFolder;
    this.imgBack = imgBack;
    this.root = root;
    this.relativeTop = relativeTop;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component from DataBindingUtil is null unless the app has set one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so the caller adds the root to a container; the cast
    // requires the library to map activity_search to a SearchBinding subclass.
    return (SearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }
}
