/*
 * Displays tips, each with a title, a description and an optional illustration. A tip names its
 * image by file name. getImageResource maps the known names to bundled drawables, and bind hides
 * the image area when no mapping exists. Views are found once per holder and refilled on each
 * bind.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import com.fenlanor.modules.models.TipModel;

import java.util.ArrayList;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.TipViewHolder> {

    private ArrayList<TipModel> tips;
    private final Context context;
    private final boolean compact;

    public TipAdapter(ArrayList<TipModel> tips, Context context, boolean compact) {
        this.tips = tips;
        this.context = context;
        this.compact = compact;
    }

    /**
     * Maps an image file name, including its ".png" suffix, to a drawable id by exact,
     * case-sensitive match. Null or any unlisted name returns 0, which bind treats as "no image".
     */
    private int getImageResource(String planImage) {
        if (planImage == null) {
            return 0;
        }
        switch (planImage) {
            case "clarity_of_speaker_voice_1.png":
                return R.drawable.clarity_of_speaker_voice_1;
            case "clarity_of_speaker_voice_2.png":
                return R.drawable.clarity_of_speaker_voice_2;
            case "clarity_of_speaker_voice_3.png":
                return R.drawable.clarity_of_speaker_voice_3;
            case "clarity_of_speaker_voice_4.png":
                return R.drawable.clarity_of_speaker_voice_4;
            case "speaker_accent_1.png":
                return R.drawable.speaker_accent_1;
            case "speaker_accent_2.png":
                return R.drawable.speaker_accent_2;
            case "number_of_speakers_in_the_video_1.png":
                return R.drawable.number_of_speakers_in_the_video_1;
            case "number_of_speakers_in_the_video_2.png":
                return R.drawable.number_of_speakers_in_the_video_2;
            case "quality_of_video_1.png":
                return R.drawable.quality_of_video_1;
            case "quality_of_video_2.png":
                return R.drawable.quality_of_video_2;
            case "quality_of_video_3.png":
                return R.drawable.quality_of_video_3;
            case "output_language_1.png":
                return R.drawable.output_language_1;
            case "number_of_spoken_languages_in_the_video_1.png":
                return R.drawable.number_of_spoken_languages_in_the_video_1;
            case "input_speaker_language_1.png":
                return R.drawable.input_speaker_language_1;
            // For example, both "speaker_accent_3.png" and "Speaker_accent_1.png" land here and
            // yield 0.
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout parameters but is not attached;
        // RecyclerView attaches it itself.
        return new TipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip_for_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
        // Both the item and the position come from holder.getBindingAdapterPosition().
        holder.bind(tips.get(holder.getBindingAdapterPosition()),holder.getBindingAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the tips list.
        return tips.size();
    }

    /**
     * Finds the image, description and title views once when the holder is created.
     */
    class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView description,title;
        private ImageView image;

        TipViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivTip);
            description = itemView.findViewById(R.id.tvTip);
            title = itemView.findViewById(R.id.tvTitle);
        }

        /**
         * Sets every field on each bind, so a recycled holder never keeps the previous tip's text
         * or image.
         */
        void bind(TipModel model,int position) {
            description.setText(model.getDescription());
            title.setText(model.getTitle());
            int imageRes = getImageResource(model.getPlanImage());
            // A mapped image is set and shown. Otherwise the placeholder replaces any image left
            // from a recycled row, and the view is made INVISIBLE, so it still occupies its space
            // in the layout.
            if (imageRes != 0) {
                image.setImageResource(imageRes);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setImageResource(R.drawable.placeholder_rect);
                image.setVisibility(View.INVISIBLE);
            }
        }
    }
}
