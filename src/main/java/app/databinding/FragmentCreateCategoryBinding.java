package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;

/**
 * Abstract data-binding base for the create-category fragment layout, declaring a final field for
 * each of its twenty-four views and two inflate entry points. The protected constructor takes
 * those views positionally; FragmentCreateCategoryBindingImpl calls it and supplies the views from
 * its mapped bindings array. inflate goes through ViewDataBinding.inflateInternal with no parent
 * and no attach, so the caller must add getRoot() to a container itself.
 */
public abstract class FragmentCreateCategoryBinding extends ViewDataBinding {
  public final AppCompatButton btnCreate;

  public final CardView cardView;

  public final RecyclerView categoryIconListview;

  /**
   * The Impl fills this from bindings[0], the layout root.
   */
  public final RelativeLayout customColorsCreateDialog;

  public final EditText edtAmount;

  /**
   * Typed AppCompatEditText, while edtAmount and edtTitle are plain EditText, so the Impl's casts
   * must use these exact types.
   */
  public final AppCompatEditText edtPayment;

  public final AppCompatEditText edtPrivacy;

  public final EditText edtTitle;

  public final FrameLayout frameGallery;

  public final ImageView imgCancel;

  public final ImageView imgClose;

  public final ImageView imgSelectedImage;

  public final ImageView ivAddIcon;

  public final LinearLayout linearHorizontal;

  public final RelativeLayout linearIcons;

  public final ProgressBar progressBar;

  public final RelativeLayout relativeCreateView;

  public final TextView tvAmount;

  public final TextView tvCreateCategory;

  public final TextView tvManagePayment;

  public final TextView tvPrivacy;

  public final TextView tvSelectIcon;

  public final TextView tvSelected;

  public final TextView tvTitle;

  /**
   * Parameters are sorted by field name and must match the Impl's casts argument by argument.
   * Seven TextView, four ImageView and three RelativeLayout parameters share types, so a swap
   * compiles and binds the wrong view.
   */
  protected FragmentCreateCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCreate, CardView cardView, RecyclerView categoryIconListview,
      RelativeLayout customColorsCreateDialog, EditText edtAmount, AppCompatEditText edtPayment,
      AppCompatEditText edtPrivacy, EditText edtTitle, FrameLayout frameGallery, ImageView imgCancel,
      ImageView imgClose, ImageView imgSelectedImage, ImageView ivAddIcon,
      LinearLayout linearHorizontal, RelativeLayout linearIcons, ProgressBar progressBar,
      RelativeLayout relativeCreateView, TextView tvAmount, TextView tvCreateCategory,
      TextView tvManagePayment, TextView tvPrivacy, TextView tvSelectIcon, TextView tvSelected,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreate = btnCreate;
    this.cardView = cardView;
    this.categoryIconListview = categoryIconListview;
    this.customColorsCreateDialog = customColorsCreateDialog;
    this.edtAmount = edtAmount;
    this.edtPayment = edtPayment;
    this.edtPrivacy = edtPrivacy;
    this.edtTitle = edtTitle;
    this.frameGallery = frameGallery;
    this.imgCancel = imgCancel;
    this.imgClose = imgClose;
    this.imgSelectedImage = imgSelectedImage;
    this.ivAddIcon = ivAddIcon;
    this.linearHorizontal = linearHorizontal;
    this.linearIcons = linearIcons;
    this.progressBar = progressBar;
    this.relativeCreateView = relativeCreateView;
    this.tvAmount = tvAmount;
    this.tvCreateCategory = tvCreateCategory;
    this.tvManagePayment = tvManagePayment;
    this.tvPrivacy = tvPrivacy;
    this.tvSelectIcon = tvSelectIcon;
    this.tvSelected = tvSelected;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses DataBindingUtil's default component.
   */
  public static FragmentCreateCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attach. The result is cast to this type.
   */
  @Deprecated
  public static FragmentCreateCategoryBinding inflate(LayoutInflater inflater,
      Object component) {
    return (FragmentCreateCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_category, null, false, component);
  }
}
