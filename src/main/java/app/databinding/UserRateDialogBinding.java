/*
 * Declares the data-binding base for the rating dialog layout. Its final fields hold a rating
 * radio group with two radio buttons, an image, a text input and a continue text view. A subclass
 * supplies these views in constructor order. inflate obtains the matching instance for
 * dialog_user_rate_output from the data binding library, not attached to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class UserRateDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView continueButton;

    @NonNull
    public final EditText reviewEditText;

    @NonNull
    public final ImageView smileyImage;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final RadioButton negativeRadio;

    @NonNull
    public final RadioButton positiveRadio;

    @NonNull
    public final RadioGroup ratingGroup;

    /**
     * Parameters are positional. negativeRadio comes before positiveRadio here, while the subclass
     * reads them from slots 5 and 4, so the two orders must be kept in step.
     */
    protected UserRateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView continueButton, EditText reviewEditText, ImageView smileyImage,
            LinearLayout mainLayout, RadioButton negativeRadio, RadioButton positiveRadio,
            RadioGroup ratingGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.reviewEditText = reviewEditText;
        this.smileyImage = smileyImage;
        this.mainLayout = mainLayout;
        this.negativeRadio = negativeRadio;
        this.positiveRadio = positiveRadio;
        this.ratingGroup = ratingGroup;
    }

    @NonNull
    public static UserRateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Routes through the deprecated overload with DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserRateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return inflateInternal(inflater, R.layout.dialog_user_rate_output, null, false, component);
    }
}
