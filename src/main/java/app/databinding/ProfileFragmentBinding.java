/*
 * Declares the data-binding base for the profile layout. It exposes the picture area, the user
 * name, a nested binding for an included card and a column of text views. A subclass passes the
 * views in the constructor's fixed order, and the base only stores them in final fields. inflate
 * asks the data binding library for the instance matching my_profile_fragment, unattached to any
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlanor.R;

public abstract class ProfileFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cardParent;

    /**
     * Holds the result of UsageLimitBinding.bind on the included view, not the view itself.
     */
    @NonNull
    public final UsageLimitBinding includedMeterCard;

    @NonNull
    public final ShapeableImageView profilePicture;

    @NonNull
    public final RelativeLayout profilePictureLayout;

    @NonNull
    public final CardView profileCardView;

    @NonNull
    public final ProgressBar profilePictureProgress;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView faqText;

    @NonNull
    public final TextView joinCommunityText;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final TextView privacyPolicyText;

    @NonNull
    public final TextView profileTitleText;

    @NonNull
    public final TextView purchaseText;

    @NonNull
    public final TextView purchaseHistoryText;

    @NonNull
    public final TextView referAndEarnText;

    @NonNull
    public final TextView supportText;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final TextView userNameText;

    /**
     * Parameters are positional and must match the subclass call. With so many adjacent TextView
     * parameters, a swap still compiles but wires the wrong text view to a field.
     */
    protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout cardParent, UsageLimitBinding includedMeterCard,
            ShapeableImageView profilePicture, RelativeLayout profilePictureLayout,
            CardView profileCardView, ProgressBar profilePictureProgress,
            RelativeLayout topLayout, TextView faqText, TextView joinCommunityText,
            TextView logoutText, TextView privacyPolicyText, TextView profileTitleText,
            TextView purchaseText, TextView purchaseHistoryText, TextView referAndEarnText,
            TextView supportText, TextView termsText, TextView userNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardParent = cardParent;
        this.includedMeterCard = includedMeterCard;
        this.profilePicture = profilePicture;
        this.profilePictureLayout = profilePictureLayout;
        this.profileCardView = profileCardView;
        this.profilePictureProgress = profilePictureProgress;
        this.topLayout = topLayout;
        this.faqText = faqText;
        this.joinCommunityText = joinCommunityText;
        this.logoutText = logoutText;
        this.privacyPolicyText = privacyPolicyText;
        this.profileTitleText = profileTitleText;
        this.purchaseText = purchaseText;
        this.purchaseHistoryText = purchaseHistoryText;
        this.referAndEarnText = referAndEarnText;
        this.supportText = supportText;
        this.termsText = termsText;
        this.userNameText = userNameText;
    }

    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes DataBindingUtil's current default component to the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and no attaching, the root's layout params are not resolved against
        // any container, and the caller attaches the root itself.
        return inflateInternal(inflater, R.layout.my_profile_fragment, null, false, component);
    }
}
