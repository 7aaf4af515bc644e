/*
 * Abstract data-binding holder for the activity_forgot_password layout that keeps its email input,
 * the text-input layout wrapping it, the toolbar and a text view as final fields. A subclass
 * supplies the located views through the constructor. The static inflate methods create a binding
 * by inflating that layout via ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanor.R;

public abstract class ActivityForgotPasswordBinding extends ViewDataBinding {

    public final TextView tvForgotPassword;
    public final TextInputEditText edtEmail;
    public final TextInputLayout textInputEmail;
    public final Toolbar toolbar;

    /**
     * Stores the four views as given; the subclass decides which located view fills each argument.
     */
    protected ActivityForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText edtEmail, TextInputLayout textInputEmail, Toolbar toolbar, TextView tvForgotPassword) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtEmail = edtEmail;
        this.textInputEmail = textInputEmail;
        this.toolbar = toolbar;
        this.tvForgotPassword = tvForgotPassword;
    }

    public static ActivityForgotPasswordBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityForgotPasswordBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, so the root has no container layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_forgot_password, null, false, component);
    }
}
