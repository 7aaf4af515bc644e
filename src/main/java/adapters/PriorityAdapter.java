/*
 * Spinner adapter for support ticket priorities in which the first entry serves as a prompt. That
 * entry is drawn in the accent color and cannot be picked, while every other entry uses the normal
 * text color. Both the closed view and the dropdown rows are built by super.getDropDownView, so
 * they share the same layout and coloring rule.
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
import com.fenlanor.modules.models.SupportTicketPriority;

import java.util.List;

public class PriorityAdapter extends ArrayAdapter<SupportTicketPriority> {

    private final Context context;

    public PriorityAdapter(@NonNull Context context, int resource, @NonNull List<SupportTicketPriority> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast requires each row view to be a TextView; any other view type throws
        // ClassCastException here.
        TextView tv = (TextView) view;
        if (position == 0)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        else
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textColor));
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if (position == 0)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        else
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textColor));
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is reported as disabled, so only entries from position 1 onward can be chosen
        // from the dropdown.
        return position != 0;
    }
}
