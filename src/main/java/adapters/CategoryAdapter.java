/*
 * Shows categories as single-choice rows, each with a title, a Glide-loaded icon and a radio
 * button. setCategories replaces the data and redraws the list. The adapter keeps one
 * selectedPosition, and each bind compares its row against it to check or uncheck the radio.
 * Tapping a radio stores that row's position, rebinds all rows so only that one stays checked, and
 * passes the chosen CategoryDetail to the listener set through setOnCategorySelectedListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenlanor.R;
import com.fenlanor.modules.models.CategoryDetail;
import com.fenlanor.ui.customviews.PendingImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryDetail> categories = new ArrayList<>();

    private CategorySelectionListener listener;

    Context context;
    /**
     * Index of the checked row. Starting at 0 checks the first category before any tap, and
     * setCategories leaves this value unchanged.
     */
    private int selectedPosition = 0;

    public void setCategories(List<CategoryDetail> categories){
        // Copies the given items into a fresh list, so later changes to the caller's list do not
        // reach the adapter until setCategories is called again.
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);

        notifyDataSetChanged();
    }

    public CategoryAdapter(Context context) {
        this.context = context;
    }



    public void setOnCategorySelectedListener(CategorySelectionListener listener){
        this.listener = listener;
    }

    public  interface CategorySelectionListener{
        void onCategorySelected(CategoryDetail selected);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // Every bind hides the menu icon and shows the radio, so the shared category_item layout
        // always appears here in selection mode.
        viewHolder.menuIcon.setVisibility(View.GONE);
        viewHolder.selectRadio.setVisibility(View.VISIBLE);

        CategoryDetail category = categories.get(position);
        viewHolder.titleText.setText(category.title);
        Glide.with(context).load(category.icon).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(viewHolder.thumbnail);

        viewHolder.selectRadio.setChecked(position==selectedPosition);
        // The tag records this row's position at bind time, and the click handler reads it back.
        // With four rows, tapping row 2 sets selectedPosition to 2, and the full rebind then
        // unchecks row 0.
        viewHolder.selectRadio.setTag(position);
        viewHolder.selectRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = (Integer) view.getTag();
                notifyDataSetChanged();
                listener.onCategorySelected(category);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        PendingImageView thumbnail;
        ImageView menuIcon, premiumIcon;

        RadioButton selectRadio;

        TextView titleText, languagesText;

        ConstraintLayout topLayout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgVideo);
            this.menuIcon =  itemView.findViewById(R.id.imgMenu);
            this.selectRadio =  itemView.findViewById(R.id.radioSelectCategory);
            this.titleText =  itemView.findViewById(R.id.tvTitle);
            this.languagesText =  itemView.findViewById(R.id.tvLanguages);
            this.premiumIcon = itemView.findViewById(R.id.imgPremium);
            this.topLayout = itemView.findViewById(R.id.constraintTop);

        }
    }

}
