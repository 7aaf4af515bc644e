/*
 * Shows subscription and add-on plans as cards and forwards subscribe, cancel and free-offer taps
 * to a PlanActionListener supplied by the caller. onBindViewHolder chooses one of three looks from
 * the plan's fields: add-on plans (type "addon"), the active recurring plan (isActive "1"), and
 * other recurring plans. In each look it builds a title in which the hour count is enlarged with
 * spans. Every branch sets the visibility and colors of the views it toggles, so a recycled holder
 * does not carry over the previous row's state. setPlans swaps the whole list and redraws all
 * rows.
 */
package adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;

import com.fenlanor.R;
import com.fenlanor.modules.models.PlanDetails;

import java.text.MessageFormat;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    private Context context;
    private List<PlanDetails> plans;

    public PlanAdapter(Context context, List<PlanDetails> plans) {
        this.context = context;
        this.plans = plans;
    }

    /**
     * Returns the list currently bound, which is the reference passed to the constructor or to
     * setPlans.
     */
    public List<PlanDetails> getPlans() {
        return plans;
    }

    /**
     * Replaces the whole list and redraws every row, because notifyDataSetChanged reports no
     * per-item changes.
     */
    public void setPlans(List<PlanDetails> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        PlanDetails planDate = plans.get(holder.getAdapterPosition());
        // valid_time must be a whole-number string. Otherwise Long.parseLong throws
        // NumberFormatException and the bind fails. The formatted text is located later inside the
        // title with indexOf.
        String hours = AppUtils.formatHoursMinutes(Long.parseLong(planDate.valid_time));
        // The type match ignores case, so "Addon" or "ADDON" also takes the add-on branch.
        if (planDate.type.equalsIgnoreCase("addon")) {
            // Add-on plans have no cancel action, so both cancel views are hidden, and the card
            // gets the same neutral colors as an inactive recurring plan.
            holder.cancelButton.setVisibility(View.GONE);
            holder.canceledMessage.setVisibility(View.GONE);
            holder.card.setCardBackgroundColor(context.getColor(R.color.form_background));
            holder.title.setTextColor(context.getColor(R.color.textColor));
            holder.price.setTextColor(context.getColor(R.color.text_color_accent));
            holder.validity.setTextColor(context.getColor(R.color.textColor));
            // Set the main title (always colored for addon plans)
            String msg = MessageFormat.format(
                    context.getResources().getString(R.string.get_x_minutes_for_lifetime),
                    hours
            );
            // Both spans cover the first occurrence of the hour text in the message: it is
            // recolored to the accent color and drawn 1.25 times larger. For example, a
            // 4-character hour text that starts at index 4 gets spans over indices 4 to 8.
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getColor(R.color.text_color_accent)),
                    msg.indexOf(hours),
                    msg.indexOf(hours) + hours.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannableString.setSpan(
                    new RelativeSizeSpan(1.25f), // 25% larger
                    msg.indexOf(hours),
                    msg.indexOf(hours) + hours.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.title.setText(spannableString);
            holder.price.setText(planDate.price);
            // Set validity text
            String donot_renew_text = context.getResources().getString(R.string.onetime_purchase_does_not_renew);
            holder.validity.setText(donot_renew_text);
            // The free-offer section appears only when showGetFreeOption is exactly "1". Its
            // button calls onGetFree, which carries no position.
            if (planDate.showGetFreeOption.equals("1")) {
                holder.earnFreeLayout.setVisibility(View.VISIBLE);
                holder.freeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onGetFree();
                    }
                });
            } else {
                holder.earnFreeLayout.setVisibility(View.GONE);
            }

        } else {
            holder.earnFreeLayout.setVisibility(View.GONE);
            // This local copy is rewritten only for the price suffix. The renewal text and the
            // title below still use the unmodified planDate.interval.
            String interval = planDate.interval;
            try {
                // Digits are pulled out of the interval. "1 month" gives 1, so the letters-only
                // form "month" is used and the price reads "price/month". "3 months" gives 3 and
                // is left as is. An interval with no digits yields an empty string, parseInt
                // throws, and the catch keeps the original text.
                int value = Integer.parseInt(interval.replaceAll("\\D+", ""));
                if (value <= 1)
                    interval = interval.replaceAll("[^a-zA-Z]", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.price.setText(String.format("%s/%s", planDate.price, interval));
            // Set validity text
            String renew_text = MessageFormat.format(
                    context.getResources().getString(R.string.auto_renews_every_X_until_cancelled),
                    planDate.interval
            );
            holder.validity.setText(renew_text);
            String msg = MessageFormat.format(
                    context.getResources().getString(R.string.get_x_minutes_for_x),
                    hours,
                    planDate.interval
            );
            // Only the exact string "1" marks a plan as active. Null or any other value gets the
            // inactive look.
            if (planDate.isActive != null && planDate.isActive.equals("1")) {
                // The active card uses the accent background with black text. Its title gets only
                // the size span, so the hour text stays black instead of taking the accent color.
                holder.card.setCardBackgroundColor(context.getColor(R.color.colorAccent));
                holder.title.setTextColor(context.getColor(R.color.colorBlack));
                holder.price.setTextColor(context.getColor(R.color.colorBlack));
                holder.validity.setTextColor(context.getColor(R.color.colorBlack));
                SpannableString spannableString = new SpannableString(msg);
                spannableString.setSpan(
                        new RelativeSizeSpan(1.25f), // 25% larger
                        msg.indexOf(hours),
                        msg.indexOf(hours) + hours.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                holder.title.setText(spannableString);
                // A plan set to end at the period's close shows the cancellation notice in place
                // of the cancel button.
                if (planDate.cancel_at_period_end) {
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.canceledMessage.setVisibility(View.VISIBLE);
                    try {
                        // cancel_at must parse as a long for AppUtils.formatTimestamp. If parsing
                        // or formatting throws, the notice is hidden, and the row shows neither
                        // the button nor the notice.
                        long time = Long.parseLong(planDate.cancel_at);
                        holder.canceledMessage.setText(MessageFormat.format(
                                context.getString(R.string.subscription_canceled_msg),
                                AppUtils.formatTimestamp(time)
                        ));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.canceledMessage.setVisibility(View.GONE);
                    }
                } else {
                    // An active plan that is not scheduled to cancel offers the cancel button.
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.canceledMessage.setVisibility(View.GONE);
                }
            } else {
                // Inactive recurring plans use neutral colors, hide both cancel views, and get the
                // same colored and enlarged hour span as add-on titles.
                holder.card.setCardBackgroundColor(context.getColor(R.color.form_background));
                holder.title.setTextColor(context.getColor(R.color.textColor));
                holder.price.setTextColor(context.getColor(R.color.text_color_accent));
                holder.validity.setTextColor(context.getColor(R.color.textColor));
                holder.cancelButton.setVisibility(View.GONE);
                holder.canceledMessage.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString(msg);
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getColor(R.color.text_color_accent)),
                        msg.indexOf(hours),
                        msg.indexOf(hours) + hours.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannableString.setSpan(
                        new RelativeSizeSpan(1.25f), // 25% larger
                        msg.indexOf(hours),
                        msg.indexOf(hours) + hours.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                holder.title.setText(spannableString);
            }
        }
        // Set on every row, including rows where the button is hidden. The position passed is
        // holder.getAdapterPosition(), read at click time.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel(holder.getAdapterPosition());
            }
        });
        // planDate is captured at bind time, so the already-subscribed check uses the plan bound
        // then. onSubscribe, in contrast, receives the holder's position read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (planDate.isActive != null && planDate.isActive.equals("1"))
                    Toast.makeText(context, context.getResources().getString(R.string.already_subscribed), Toast.LENGTH_SHORT).show();
                else if (listener != null)
                    listener.onSubscribe(holder.getAdapterPosition());
            }
        });
    }

    /**
     * While this is null, taps on the cancel button, the free button and plan rows do nothing,
     * except for the already-subscribed toast.
     */
    private PlanActionListener listener;

    public void setListener(PlanActionListener listener) {
        this.listener = listener;
    }


    /**
     * Row-action callbacks: subscribe and cancel receive the adapter position, while onGetFree
     * carries none.
     */
    public interface PlanActionListener {
        void onSubscribe(int position);

        void onCancel(int position);

        void onGetFree();
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }


    /**
     * Looks up each card view by id once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView title, price, validity;
        LinearLayout topLayout;
        CardView card;
        TextView cancelButton, canceledMessage;
        LinearLayout earnFreeLayout;
        TextView freeButton;

        PlanViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            price = itemView.findViewById(R.id.tvPrice);
            validity = itemView.findViewById(R.id.tvValidity);
            topLayout = itemView.findViewById(R.id.linearTop);
            card = itemView.findViewById(R.id.item_plan_card);
            cancelButton = itemView.findViewById(R.id.tvCancelPlan);
            canceledMessage = itemView.findViewById(R.id.tvCanceledPlanMsg);
            earnFreeLayout = itemView.findViewById(R.id.ll_earn_free);
            freeButton = itemView.findViewById(R.id.tvBtnFree);
        }
    }
}
