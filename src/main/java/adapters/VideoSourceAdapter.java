/*
 * Spinner adapter for VideoSourceBean items whose first entry is a disabled header drawn in the
 * accent color. Dropdown rows also get a 50 by 50 icon, loaded by Glide from
 * AppConstants.iconResourceByKey using the item's getUrlType as the key. The closed spinner view
 * is also built by the superclass's getDropDownView with the same coloring, but it gets no icon.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.data.AppConstants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenlanor.R;
import com.fenlanor.modules.models.VideoSourceBean;

import java.util.List;

public class VideoSourceAdapter extends ArrayAdapter<VideoSourceBean> {
    private final Context context;
    /**
     * Holds the same list reference given to the superclass, so the getUrlType lookups index the
     * same entries the spinner shows.
     */
    private List<VideoSourceBean> items;

    public VideoSourceAdapter(Context _context, int resourceId, List<VideoSourceBean> _items) {
        super(_context, resourceId, _items);
        this.context = _context;
        this.items = _items;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View v = super.getDropDownView(position, convertView, parent);
        // The cast requires the row layout's root view to be a TextView.
        final TextView tv = (TextView) v;
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }
        // The icon is set on the left of the text once Glide delivers it. onLoadCleared leaves the
        // drawable in place.
        Glide
                .with(context)
                .load(AppConstants.iconResourceByKey.get(items.get(position).getUrlType()))

                .into(new CustomTarget<Drawable>(50, 50) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        try {
                            tv.setCompoundDrawablesWithIntrinsicBounds(resource,null,null,null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                });
        return v;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Calling getDropDownView here gives the closed spinner the dropdown row's text and color
        // rules, without the icon load.
        View v = super.getDropDownView(position, convertView, parent);
        final TextView tv = (TextView) v;
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.textColor));
        }
        return v;

    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0) {
            // The first item cannot be selected
            return false;
        } else {
            return true;
        }


    }
}
