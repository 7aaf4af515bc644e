/*
 * Lets the user pick one category from a list in a CategoryAdapter and reports the chosen id to a
 * CategoryChosenListener. The adapter calls back onCategorySelected, which only remembers the id.
 * The choice is delivered when onClick gets the confirm view id, while the cancel id just
 * dismisses. The adapter and list are built in onCreate, after the constructor has inflated the
 * layout. A tracking event is logged each time the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.data.AppUtils;

import com.fenlanor.R;
import com.fenlanor.modules.models.CategoryDetail;

import java.util.List;

import adapters.CategoryAdapter;

import app.databinding.CategoryDialogBinding;

public class CategoryDialog extends Dialog implements View.OnClickListener, CategoryAdapter.CategorySelectionListener {
    Activity activity;
    CategoryDialogBinding binding;
    List<CategoryDetail> categories;
    CategoryAdapter categoryAdapter;
    /**
     * When true, the title shows the move string instead of the layout's own text.
     */
    boolean moveMode;
    String tag = this.getClass().getName();
    CategoryChosenListener listener;
    /**
     * Last id reported by the adapter; null until the user picks one, and replaced on each pick.
     */
    String selectedCategoryId;
    private String analyticsMessage = "DIALOG SHOWN: User clicked on Add to category, Move to another category or Copy to other category option from the menu on video list";

    public CategoryDialog(Activity activity, List<CategoryDetail> categories, boolean moveMode) {
        super(activity);
        this.activity = activity;
        this.categories = categories;
        this.moveMode = moveMode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding = CategoryDialogBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnShowListener(dialogInterface -> logDialogShown("CategoryDialog", dialogInterface));
    }

    /**
     * Analytics failures are printed and swallowed so they cannot stop the dialog from showing.
     */
    private void logDialogShown(String dialogName, DialogInterface dialogInterface) {
        try {
            AppUtils.logTrackEvent(binding.getRoot().getContext(), dialogName, analyticsMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(CategoryDetail category) {

        selectedCategoryId = category.id;
    }


    public interface CategoryChosenListener {
        void onCategoryChosen(String id);
    }

    public void setCategoryChosenListener(CategoryChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; any other clicked view falls through and nothing happens.
        if (view.getId() == R.id.tvAddCategory) {
            // Falls back to the first category when none was picked.
            if (selectedCategoryId == null) {
                selectedCategoryId = categories.get(0).id;
            }
            // A listener must have been set through setCategoryChosenListener before this click,
            // and categories must hold at least one entry for the fallback above.
            listener.onCategoryChosen(selectedCategoryId);
            dismiss();
        } else if (view.getId() == R.id.tvCancel) {
            dismiss();
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Dialog calls onCreate on first show, so the adapter is created and filled with the
        // constructor's list at that point.
        super.onCreate(bundle);
        categoryAdapter = new CategoryAdapter(activity);
        categoryAdapter.setOnCategorySelectedListener(this);
        binding.categoriesList.setAdapter(categoryAdapter);
        categoryAdapter.setCategories(categories);
        // These two views route their clicks through this dialog's onClick.
        binding.titleView.setOnClickListener(this);
        binding.subtitleView.setOnClickListener(this);


        if (moveMode)
            binding.titleView.setText(R.string.move);
    }

}
