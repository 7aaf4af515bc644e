/*
 * Fills a spinner with region codes and shows each one as a country name in the device's language
 * instead of the raw code. The closed view and the drop-down rows both start from the parent's
 * drop-down view. That view is cast to TextView, given the app text color, and has its text
 * replaced, so the row layout passed as the resource must have a TextView at its root.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlanor.R;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AccentAdapter extends ArrayAdapter<String> {
   /**
    * The same list the parent adapter holds, kept here so each row can look up its code by
    * position.
    */
   private final ArrayList<String> accentCodes;

   public AccentAdapter(Context context, int resource, ArrayList<String> accentList) {
      super(context, resource, accentList);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(accentList, "accentList");
      this.accentCodes = accentList;
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = super.getDropDownView(position, convertView, parent);
      Intrinsics.checkNotNullExpressionValue(view, "super.getDropDownView(po…ion, convertView, parent)");
      TextView textView = (TextView)view;
      textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.textColor));
      String code = (String)this.accentCodes.get(position);
      // The language is left empty and the code becomes the region, so "GB" gives "United Kingdom"
      // when the device language is English.
      Locale locale = new Locale("", code);
      textView.setText(locale.getDisplayCountry());
      return view;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = super.getDropDownView(position, convertView, parent);
      Intrinsics.checkNotNullExpressionValue(view, "super.getDropDownView(po…ion, convertView, parent)");
      TextView textView = (TextView)view;
      textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.textColor));
      String code = (String)this.accentCodes.get(position);
      Locale locale = new Locale("", code);
      textView.setText(locale.getDisplayCountry());
      return view;
   }
}
