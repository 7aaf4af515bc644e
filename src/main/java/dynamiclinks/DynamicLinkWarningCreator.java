/*
 * Reads and writes a link warning in the SafeParcelable layout: an object header followed by
 * tagged fields, with field 2 holding the message. Reading walks the fields up to the end offset
 * given by the header, keeps field 2 and skips any other id, so extra fields from another writer
 * are tolerated. The warning's writeToParcel delegates to write here.
 */
package dynamiclinks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class DynamicLinkWarningCreator implements Parcelable.Creator<ShortDynamicLinkData.DynamicLinkWarning> {
  static void write(ShortDynamicLinkData.DynamicLinkWarning warning, Parcel parcel, int flags) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 2, warning.getMessage(), false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }

  @Override
  public ShortDynamicLinkData.DynamicLinkWarning createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String message = null;
    // If field 2 never appears the message stays null; if it appears more than once, the last
    // value wins.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      if (SafeParcelReader.getFieldId(header) != 2) {
        SafeParcelReader.skipUnknownField(parcel, header);
        continue;
      }
      message = SafeParcelReader.createString(parcel, header);
    }
    // Checks that reading stopped exactly at the object's end offset and throws if it overran.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ShortDynamicLinkData.DynamicLinkWarning(message);
  }

  @Override
  public ShortDynamicLinkData.DynamicLinkWarning[] newArray(int size) {
    return new ShortDynamicLinkData.DynamicLinkWarning[size];
  }
}
