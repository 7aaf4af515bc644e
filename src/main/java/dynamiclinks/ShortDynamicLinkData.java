/*
 * Immutable result of shortening a link: the short link, a preview link and a list of warnings. It
 * is parcelable so it can cross a Binder call. The outer object is written by
 * ShortDynamicLinkDataCreator and each warning by DynamicLinkWarningCreator, both through the
 * SafeParcel field layout.
 */
package dynamiclinks;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.ArrayList;
import java.util.List;

public final class ShortDynamicLinkData extends AbstractSafeParcelable implements ShortDynamicLink {
  public static final Parcelable.Creator<ShortDynamicLinkData> CREATOR = new ShortDynamicLinkDataCreator();

  private final Uri previewLink;

  private final Uri shortLink;

  private final List<DynamicLinkWarning> warnings;

  public ShortDynamicLinkData(Uri shortLink, Uri previewLink, List<DynamicLinkWarning> warnings) {
    this.shortLink = shortLink;
    this.previewLink = previewLink;
    // A null list is replaced with an empty one, so getWarnings never returns null, even when a
    // parcel lacks field 3.
    if (warnings == null)
      warnings = new ArrayList<>();
    this.warnings = warnings;
  }

  @Override
  public Uri getPreviewLink() {
    return this.previewLink;
  }

  @Override
  public Uri getShortLink() {
    return this.shortLink;
  }

  public List<DynamicLinkWarning> getWarnings() {
    return this.warnings;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ShortDynamicLinkDataCreator.write(this, parcel, flags);
  }

  public static class DynamicLinkWarning extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DynamicLinkWarning> CREATOR = new DynamicLinkWarningCreator();

    /**
     * Null when the parcel it was read from had no field 2.
     */
    private final String message;

    public DynamicLinkWarning(String message) {
      this.message = message;
    }

    public String getMessage() {
      return this.message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      DynamicLinkWarningCreator.write(this, parcel, flags);
    }
  }
}
