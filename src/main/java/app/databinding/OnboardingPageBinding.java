/*
 * Holds view-binding references for one onboarding page: an image and two description texts inside
 * a root LinearLayout. inflate loads item_container_boarding_one and passes the root to bind. bind
 * resolves the three children by id in order and throws NullPointerException naming the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class OnboardingPageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView subDescriptionText;

  private OnboardingPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView onboardingImage,
      @NonNull TextView descriptionText, @NonNull TextView subDescriptionText) {
    this.rootView = rootView;
    this.onboardingImage = onboardingImage;
    this.descriptionText = descriptionText;
    this.subDescriptionText = subDescriptionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, so the parent only supplies layout params. The
    // view is added below when requested, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_container_boarding_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPageBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before every lookup, so when a break exits the block it still
    // holds the id that was not found.
    missingId: {
      id = R.id.imageOnboarding;
      ImageView onboardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textSubDescription;
      TextView subDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (subDescriptionText == null) {
        break missingId;
      }

      // rootView is cast directly, so a root that is not a LinearLayout throws ClassCastException
      // instead of the missing-view error.
      return new OnboardingPageBinding((LinearLayout) rootView, onboardingImage, descriptionText,
          subDescriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
