/*
 * Lists support tickets and opens TicketDetailActivity with the ticket's id when a row is tapped.
 * onBindViewHolder fills each row from TicketDetails, falls back to other fields when the
 * latest-message fields are blank, and caps the unread badge. The click handler lives in the inner
 * holder, which reads the outer adapter's ticket list and context when the tap happens.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SupportTicketItemBinding;

import com.fenlanor.modules.models.TicketDetails;
import com.fenlanor.ui.activities.TicketDetailActivity;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private final Context context;
    private final List<TicketDetails> tickets;
    private final TicketClickListener listener;

    public TicketAdapter(Context context, List<TicketDetails> tickets, TicketClickListener listener) {
        this.context = context;
        this.tickets = tickets;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SupportTicketItemBinding binding = SupportTicketItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TicketViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {
        // The item is fetched through the binding position at bind time. In the checks below, null
        // or whitespace-only latest-message fields count as missing, so the description and the
        // creation time are shown instead.
        TicketDetails details = tickets.get(holder.getBindingAdapterPosition());
        holder.binding.tvTicketTitle.setText(details.getTicketTitle());
        // Determine latest conversation message
        if (details.getLatestMessage() != null && details.getLatestMessage().trim().length() > 0) {
            // Latest message
            holder.binding.tvLastMessage.setText(Html.fromHtml(details.getLatestMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            // Description
            holder.binding.tvLastMessage.setText(Html.fromHtml(details.getTicketDesc(), Html.FROM_HTML_MODE_LEGACY));
        }
        // Determine latest conversation message time
        if (details.getLastMessageTime() != null && details.getLastMessageTime().trim().length() > 0) {
            // Latest message
            holder.binding.tvTime.setText(details.getLastMessageTime());
        } else {
            // Creation time
            holder.binding.tvTime.setText(details.getCreatedTime());
        }
        // Zero or fewer new messages clears and hides the badge. A count from 1 to 9 shows the
        // number. Ten or more shows "9+", so 12 becomes "9+".
        if (details.getTotalNewMessages() > 0) {
            if (details.getTotalNewMessages() > 9)
                holder.binding.tvBadge.setText("9+");
            else
                holder.binding.tvBadge.setText(String.valueOf(details.getTotalNewMessages()));
            holder.binding.tvBadge.setVisibility(View.VISIBLE);
        } else {
            holder.binding.tvBadge.setText("");
            holder.binding.tvBadge.setVisibility(View.GONE);
        }
        // The status string is shown exactly as it comes from the ticket.
        holder.binding.tvSupportStatus.setText(details.getStatus());
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * The constructor receives and stores a listener of this type; the interface declares no
     * callbacks.
     */
    public interface TicketClickListener {
    }

    /**
     * The holder is an inner class, so openDetail can reach the outer adapter's context and ticket
     * list.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {

        public final SupportTicketItemBinding binding;

        public TicketViewHolder(SupportTicketItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The click handler is set once per holder. openDetail looks up the ticket through getBindingAdapterPosition()
            // at click time, so it follows whatever row the holder shows now.
            binding.getRoot().setOnClickListener(v -> openDetail(v));

        }

        private void openDetail(View v) {
            Intent in = new Intent(context, TicketDetailActivity.class);
            // The ticket is resolved from the holder's binding position at tap time. Its id
            // travels under the "ticketId" extra key.
            in.putExtra("ticketId", tickets.get(getBindingAdapterPosition()).getId());
            // The activity is started from the context given to the adapter's constructor.
            context.startActivity(in);
        }
    }
}
