/*
 * Shows category icons from drawable resource ids and dims to half opacity each icon whose
 * isSelected flag is set. Clicks are passed as positions to the IconSelectionListener set through
 * setOnIconSelectedListener. The adapter itself never changes isSelected, so callers update the
 * model and call setIcons to redraw.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import com.fenlanor.modules.models.CategoryIcon;

import java.util.ArrayList;
import java.util.List;

import listeners.IconSelectionListener;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
    private IconSelectionListener listener;
    /**
     * A click with no listener attached is dropped silently.
     */
    private void onItemClicked(int pos, View view) {
        if (listener != null)
            listener.onIconSelected(pos); // Notify listener with position
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(@NonNull View view) {
            super(view);
            view.getContext();
            iconView = view.findViewById(R.id.item_iv_icon); // Bind ImageView
        }
    }
    private List<CategoryIcon> icons=new ArrayList<>();

    public  void setIcons(List<CategoryIcon> icons){
        if(this.icons!=null)
        {
            // Clears and refills the existing list instead of replacing it, then redraws every
            // row.
            this.icons.clear();
            this.icons.addAll(icons);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {
        holder.iconView.setImageResource(icons.get(position).icon_resource_id);
        // The listener captures the bind-time position, which stays accurate because setIcons
        // rebinds the whole list.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view)); // Handle click

        // Both branches set alpha, so a recycled holder does not keep the dimmed look left by
        // another icon.
        if(icons.get(position).isSelected){
            holder.itemView.setAlpha(0.5f);
        }else {
            holder.itemView.setAlpha(1f);

        }
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_icon, parent, false); // Inflate layout
        return new IconViewHolder(view); // Return view holder
    }


    public void setOnIconSelectedListener(IconSelectionListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
