/*
 * Spinner adapter for languages in which entry 0 is a hint. It is shown in the accent color and
 * cannot be chosen, while all later entries use the normal text color.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlanor.R;
import com.fenlanor.modules.models.LanguageBean;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<LanguageBean> {

    private final Context context;

    public LanguageAdapter(Context context, int resource, List<LanguageBean> items) {
        super(context, resource, items);
        this.context = context;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The row produced by the base adapter is cast to TextView, so the resource passed to the
        // constructor must be a plain text row.
        View dropView = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) dropView;

        if (position == 0) {
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent)); // hint style
        } else {
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textColor)); // normal items
        }

        return dropView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The closed spinner view is created through the drop-down path as well, so the displayed
        // selection gets the same coloring as the list.
        View dropView = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) dropView;

        if (position == 0) {
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent)); // hint style
        } else {
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textColor)); // normal items
        }

        return dropView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the hint from being selected.
        return position != 0;
    }
}
