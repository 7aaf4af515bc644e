/*
 * Renders support conversation messages as chat rows, styled by whether each message's sender is
 * the signed-in user. Rows are inflated through view binding in onCreateViewHolder and filled in
 * onBindViewHolder. The bind compares each message's sender id with the user id from the
 * PreferenceStore instance fetched in the constructor. The adapter keeps a reference to the
 * caller's list rather than its own copy, so later edits to that list appear only after the caller
 * notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.PreferenceStore;
import app.databinding.TicketLogItemBinding;

import com.fenlanor.R;
import com.fenlanor.modules.models.SupportConversationMessages;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    private final Context context;
    private final ArrayList<SupportConversationMessages> messages;
    /**
     * Supplies the current user's id for the sender check and the stored profile picture value for
     * the user's own avatar on every bind.
     */
    private PreferenceStore session;

    public ConversationAdapter(Context context, ArrayList<SupportConversationMessages> messages) {
        this.context = context;
        this.messages = messages;
        session = PreferenceStore.getInstance(context);
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TicketLogItemBinding binding = TicketLogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ConversationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        // The item is looked up through the holder's binding position at bind time instead of the
        // position argument.
        SupportConversationMessages item = messages.get(holder.getBindingAdapterPosition());
        // The match ignores case, so an id that differs only in letter case still counts as the
        // user's own message and gets the "me" bubble and the user's avatar.
        if (item.getSenderId().equalsIgnoreCase(session.getUserId())) {
            holder.binding.rootLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.chat_bubble_background_me));
            holder.binding.txtTitle.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
            holder.binding.txtMessage.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
            // The stored profile picture value goes through AppUtils.decryptString, and Glide
            // loads the result as the avatar source.
            String profileUrl = AppUtils.decryptString(session.getProfilePicture(), context);
            // Both branches start a new Glide load into the same avatar view, which replaces any
            // earlier request on that view, so a recycled row does not keep the previous sender's
            // picture.
            com.bumptech.glide.Glide.with(context)
                    .load(profileUrl)
                    .placeholder(2131230853)
                    .error(2131230853)
                    .into(holder.binding.ivChatAvatar);
        } else {
            holder.binding.rootLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.chat_bubble_background_you));
            holder.binding.txtTitle.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_accent));
            holder.binding.txtMessage.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textColor));
            com.bumptech.glide.Glide.with(context)
                    .load(2131231333)
                    .placeholder(R.drawable.profile_placeholder)
                    .error(R.drawable.profile_placeholder)
                    .into(holder.binding.ivChatAvatar);
        }
        // Sender names are parsed as HTML in legacy mode, so markup in a name is rendered rather
        // than shown as literal tags.
        holder.binding.txtTitle.setText(Html.fromHtml(item.getSenderName(), Html.FROM_HTML_MODE_LEGACY));
        // To make the html text of message copyable
        holder.binding.txtMessage.setText(Html.fromHtml(item.getMessage(),Html.FROM_HTML_MODE_LEGACY));
        // Selectability is switched off here and turned back on in a runnable posted to the view.
        // That runnable runs on the UI thread after this bind returns. If it throws, the exception
        // is only printed and the text stays unselectable.
        holder.binding.txtMessage.setTextIsSelectable(false);
        holder.binding.txtMessage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    holder.binding.txtMessage.setTextIsSelectable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.binding.txtDate.setText(item.getCreatedTime());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at the moment RecyclerView asks.
        return messages.size();
    }


    class ConversationViewHolder extends RecyclerView.ViewHolder {

        TicketLogItemBinding binding;

        ConversationViewHolder(TicketLogItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
