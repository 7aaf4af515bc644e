/*
 * Serializes ShortDynamicLinkData as tagged fields: 1 is the short link, 2 the preview link and 3
 * the warnings, as a typed list whose elements use the warning's own creator. Reading loops over
 * field headers until the object's end and fills whichever fields appear, in any order, skipping
 * unknown ids. Absent fields stay null, and the constructor turns a null warning list into an
 * empty one.
 */
package dynamiclinks;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class ShortDynamicLinkDataCreator implements Parcelable.Creator<ShortDynamicLinkData> {
  static void write(ShortDynamicLinkData data, Parcel parcel, int flags) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // The final false means a null value is left out of the parcel, so it reads back as null.
    SafeParcelWriter.writeParcelable(parcel, 1, data.getShortLink(), flags, false);
    SafeParcelWriter.writeParcelable(parcel, 2, data.getPreviewLink(), flags, false);
    SafeParcelWriter.writeTypedList(parcel, 3, data.getWarnings(), false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }

  @Override
  public ShortDynamicLinkData createFromParcel(Parcel parcel) {
    Uri previewLink = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    Uri shortLink = null;
    ArrayList<ShortDynamicLinkData.DynamicLinkWarning> warnings = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
        case 3:
          // Each element is rebuilt through the warning's CREATOR.
          warnings = SafeParcelReader.createTypedList(parcel, header, ShortDynamicLinkData.DynamicLinkWarning.CREATOR);
          break;
        case 2:
          previewLink = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
        case 1:
          shortLink = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
      }
    }
    // Throws if reading did not stop exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ShortDynamicLinkData(shortLink, previewLink, warnings);
  }

  @Override
  public ShortDynamicLinkData[] newArray(int size) {
    return new ShortDynamicLinkData[size];
  }
}
