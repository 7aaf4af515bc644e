/*
 * Lists FAQ entries as expandable rows: the question is always shown, and the HTML answer appears
 * only when the entry's isExpanded flag is set. Tapping a row flips that flag on the FAQDetail in
 * the list and rebinds just that row. onBindViewHolder then reads the flag to set the answer's
 * visibility and to choose the up or down arrow. The expanded state therefore lives in the model
 * objects rather than in the views, so it survives row recycling.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ErrorLogger;

import com.fenlanor.R;
import com.fenlanor.modules.models.FAQDetail;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    private List<FAQDetail> faqs;

    public FaqAdapter(Context context, List<FAQDetail> faqs) {
        this.context = context;
        // The list is held by reference, so toggles write into the caller's FAQDetail objects.
        this.faqs = faqs;

    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FaqViewHolder viewHolder = (FaqViewHolder) holder;
        FAQDetail faq = faqs.get(position);
        ErrorLogger.logInfo("  "+ faqs.get(position) +" "+position );
        viewHolder.questionText.setText(faq.title);
        // Answers are stored as HTML and rendered with compact block spacing.
        viewHolder.answerText.setText(Html.fromHtml( faq.plan_description, Html.FROM_HTML_MODE_COMPACT));
        if(faq.isExpanded){
            viewHolder.answerText.setVisibility(View.VISIBLE);
            viewHolder.questionText.setCompoundDrawablesWithIntrinsicBounds( null,null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.round_keyboard_arrow_up_18), null);
        }else {
            viewHolder.answerText.setVisibility(View.GONE);
            viewHolder.questionText.setCompoundDrawablesWithIntrinsicBounds( null,null, androidx.core.content.ContextCompat.getDrawable(context, R.drawable.round_keyboard_arrow_down_18), null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(view);
    }

    class FaqViewHolder extends RecyclerView.ViewHolder{

        TextView questionText, answerText;

        public FaqViewHolder(@NonNull View itemView) {
            super(itemView);
            this.questionText = itemView.findViewById(R.id.txtFAQsQue);
            this.answerText = itemView.findViewById(R.id.txtFAQsAns);

            itemView.setOnClickListener(this::toggleExpanded);

        }

        private void toggleExpanded(View view) {

            // getBindingAdapterPosition gives the row's index at click time, rather than the index
            // captured when the holder was created.
            faqs.get(getBindingAdapterPosition()).isExpanded = !faqs.get(getBindingAdapterPosition()).isExpanded;
            notifyItemChanged(getBindingAdapterPosition());
        }
    }

}
