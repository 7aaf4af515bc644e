/*
 * Feeds a RecyclerView either category rows or video rows, chosen once by the constructor flags.
 * getItemViewType turns those flags into a view type, onCreateViewHolder inflates a layout for
 * that type, and onBindViewHolder passes the item at the position to the matching holder's bind.
 * Categories are replaced as a whole by setCategories, videos are appended by addVideos, and
 * either can be removed by position. Holders read the same shared lists at click time through
 * getAdapterPosition. Menu, download and category clicks go to the VideoActionListener, while a
 * tap on a video row starts PlayVideoActivity directly.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.ErrorLogger;

import com.bumptech.glide.Glide;
import com.fenlanor.R;
import com.fenlanor.modules.models.CategoryDetail;
import com.fenlanor.modules.models.VideoDetail;
import com.fenlanor.ui.activities.PlayVideoActivity;
import com.fenlanor.ui.customviews.PendingImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

     /**
      * Used for Glide loads, for the AppUtils.decryptString calls and to start PlayVideoActivity.
      */
     Context context;
    /**
     * Null until the first addVideos call; getItemCount treats null as zero rows.
     */
    private List<VideoDetail> videos;
    /**
     * Null until setCategories is called; each call builds a fresh list, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<CategoryDetail> categories;

    /**
     * Must be set before rows can be clicked, since the click handlers call it without a null
     * check.
     */
    private VideoActionListener listener;
    boolean categoryMode;
    boolean showPremium;
    boolean showEmptyState;
    boolean showAuthor;

    /**
     * The flags have no setters, so the row type and count rules stay fixed for the adapter's
     * life.
     */
    public VideoAdapter(Context _context, boolean _categoryMode, boolean _showPremium, boolean _showEmptyState, boolean _showAuthor) {
        context = _context;
        categoryMode = _categoryMode;
        showPremium = _showPremium;
        showEmptyState = _showEmptyState;
        showAuthor = _showAuthor;
    }


    public void setCategories(List<CategoryDetail> _categories) {
        categories = new ArrayList<>();
        categories.addAll(_categories);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the inserted range, starting at the old size: with 10 videos and 5
     * new ones, positions 10 to 14 are reported.
     */
    public void addVideos(List<VideoDetail> _videos) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        final int toPosition = videos.size();
        videos.addAll(_videos);
        notifyItemRangeInserted(toPosition, _videos.size());
    }
    /**
     * Redraws the whole list, whereas removeVideo notifies only the removed row so RecyclerView
     * shifts the later rows up by one.
     */
    public void removeCategory(int position){
        categories.remove(position);
        notifyDataSetChanged();
    }

    public void removeVideo(int position) {
        videos.remove(position);
        notifyItemRemoved(position);
    }

    public void setListener(VideoActionListener _listener) {
        listener = _listener;
    }

    @Override
    public int getItemCount() {
        // With showEmptyState outside category mode there is exactly one row, whatever videos
        // holds; otherwise the count is the size of the active list.
        if (showEmptyState && !categoryMode) {
            return 1;
        }
        if (!categoryMode) {
           return videos==null?0:videos.size();
        } else {
            return categories==null?0:categories.size();
        }

    }

    // 0: video, 1: category, 2: empty state, 3: video with author
    @Override
    public int getItemViewType(int position) {
        // The type depends only on the flags and never on the position, so every row in one
        // adapter has the same type. categoryMode takes precedence over showAuthor, which takes
        // precedence over showEmptyState.
        if (categoryMode) {
            return 1;
        } else if (showAuthor) {
            return 3;
        } else if (showEmptyState) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch checks the position against its list before indexing. A type 2 row matches
        // no branch, so it is created but never bound.
        if (getItemViewType(position) == 0 && position < videos.size()) {
            ((VideoViewHolder) holder).bind(videos.get(position));
        } else if (getItemViewType(position) == 1 && position < categories.size()) {
            ((CategoryViewHolder) holder).bind(categories.get(position));
        }
        else if (getItemViewType(position) == 3 && position < videos.size()) {
            ((AuthorViewHolder) holder).bind(videos.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 0 and 3 share the video_item layout, and type 2 or any other value gets a plain
        // VideoViewHolder over that same layout.
        if (viewType == 0) {
            return new VideoViewHolder(inflater.inflate(R.layout.video_item, parent, false));
        } else if (viewType == 1) {
            return new CategoryViewHolder(inflater.inflate(R.layout.category_item, parent, false));
        } else if (viewType == 3) {
            return new AuthorViewHolder(inflater.inflate(R.layout.video_item, parent, false));
        } else {
            return new VideoViewHolder(inflater.inflate(R.layout.video_item, parent, false));
        }
    }

    public interface VideoActionListener {
        /**
         * isMenu is true for a tap on the menu button and false for a tap on the row. anchor is
         * the row's menu button in both cases, and pos is the adapter position at click time.
         */
        void onCategoryClick(CategoryDetail category, ImageView anchor, boolean isMenu, int pos);

        void onVideoMenuClick(VideoDetail detail, ImageView anchor, int pos);

        void onVideoDownloadClick(VideoDetail videoDetail);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
         ImageView menuButton;
         PendingImageView thumbnail;
         TextView titleView;
        ImageView premiumBadge;
        ConstraintLayout topContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgVideo);
            menuButton = itemView.findViewById(R.id.imgMenu);
            titleView = itemView.findViewById(R.id.tvTitle);
            topContainer = itemView.findViewById(R.id.constraintTop);
            premiumBadge = itemView.findViewById(R.id.imgPremium);
        }

        /**
         * The position is read at click time rather than at bind time, so a row moved by later
         * inserts or removals reports its current item. -1 is NO_POSITION, returned while the row
         * has no valid adapter position, and such clicks are ignored.
         */
        private void onMenuClick(final View view) {
            try {
                final int position = getAdapterPosition();
                if (position != -1 && position < categories.size()) {
                    listener.onCategoryClick(categories.get(position), menuButton, true, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private void onItemClick(final View view) {
            final int position = getAdapterPosition();
            if (position != -1 && position < categories.size()) {
                listener.onCategoryClick(categories.get(position), menuButton, false, position);
            }
        }
        /**
         * With showPremium the menu button is hidden and the badge shows for any pay_type other
         * than "free" in any letter case; no row click listener is set on this path. Otherwise the
         * menu shows, the badge hides and a row tap goes to onItemClick.
         */
        void bind(CategoryDetail categoryDetail) {

            menuButton.setOnClickListener(this::onMenuClick);
            titleView.setText(categoryDetail.title);
            Glide.with(context)
                    .load(categoryDetail.icon)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(thumbnail);
            if(showPremium){
                menuButton.setVisibility(View.GONE);
                if (categoryDetail.pay_type.equalsIgnoreCase("free")){
                    premiumBadge.setVisibility(View.GONE);
                }
                else{
                    premiumBadge.setVisibility(View.VISIBLE);
                }
            }
            else{
                menuButton.setVisibility(View.VISIBLE);
                premiumBadge.setVisibility(View.GONE);
                topContainer.setOnClickListener(this::onItemClick);
            }
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
         PendingImageView thumbnail;
        ImageView menuButton,downloadButton;
         TextView languagesView,titleView,originalLanguageView;
        TextView durationView,postTimeView;
        TextView genderView;
        TextView accentsView;
        TextView voicesView;
        LinearLayout genderContainer;
        LinearLayout accentContainer;
        LinearLayout voicesContainer;
        ConstraintLayout topContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgVideo);
            menuButton = itemView.findViewById(R.id.imgMenu);
            downloadButton = itemView.findViewById(R.id.iv_download);
            titleView = itemView.findViewById(R.id.tvTitle);
            languagesView = itemView.findViewById(R.id.tvLanguages);
            originalLanguageView = itemView.findViewById(R.id.tvOriginalLanguage);
            topContainer = itemView.findViewById(R.id.constraintTop);
            durationView = itemView.findViewById(R.id.tv_video_duration);
            genderView = itemView.findViewById(R.id.tvGender);
            genderContainer = itemView.findViewById(R.id.gender_container_view);
            postTimeView = itemView.findViewById(R.id.tv_post_time);
            accentsView = itemView.findViewById(R.id.tvAccents);
            voicesView = itemView.findViewById(R.id.tvVoices);
            accentContainer = itemView.findViewById(R.id.accent_container_view);
            voicesContainer = itemView.findViewById(R.id.voices_container_view);
        }

        private void onMenuClick(final View view) {
            try {
                final int position = getAdapterPosition();
                if (position != -1 && position < videos.size()) {
                    listener.onVideoMenuClick(videos.get(position), menuButton, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Uses the same position check as onMenuClick and passes only the video, not its position.
         */
        private void onDownloadClick(final View view) {
            try {
                final int position = getAdapterPosition();
                if (position != -1 && position < videos.size()) {
                    listener.onVideoDownloadClick(videos.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the URL and the whole VideoDetail as the extras "url" and "videoDetail", so
         * VideoDetail has to be Parcelable or Serializable for this putExtra call to compile.
         */
        private void openVideo(String videoUrl, VideoDetail videoDetail, View view) {
            if (videoUrl != null) {
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("url", videoUrl);
                intent.putExtra("videoDetail", videoDetail);
                context.startActivity(intent);
            }
        }

        void bind(VideoDetail videoDetail) {

            menuButton.setOnClickListener(this::onMenuClick);
            downloadButton.setOnClickListener(this::onDownloadClick);
            // The menu is forced visible here because the layout is shared with AuthorViewHolder,
            // which hides it.
            menuButton.setVisibility(View.VISIBLE);
            // download is only offered for videos made with app version 11 or later
            if(videoDetail.getApp_version()!=null&&videoDetail.getApp_version().trim().length()!=0&&!(Float.parseFloat(videoDetail.getApp_version())<11)){
                downloadButton.setVisibility(View.VISIBLE);
            }
            else
                downloadButton.setVisibility(View.GONE);
            // The returned string is both the URL handed to the player and the source of the
            // title, which is the part after its last slash: "a/b/clip.mp4" gives "clip.mp4".
            String videoUrl= AppUtils.decryptString(videoDetail.getFile(),context);
            ErrorLogger.logInfo("videoUrl: "+videoUrl);
            if(videoUrl!=null)
            titleView.setText(videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
            // A null or blank duration hides the view and clears its text, so a recycled holder
            // does not show another video's duration.
            if(videoDetail.getVideo_duration()!=null&&videoDetail.getVideo_duration().trim().length()>0){
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(videoDetail.getVideo_duration());
            }
            else {
                durationView.setVisibility(View.GONE);
                durationView.setText("");
            }
            postTimeView.setText(videoDetail.getCreatedAt());
            String thumbnailUrl =  AppUtils.decryptString(videoDetail.getThumbnail_file(), context);
            ErrorLogger.logInfo("fileName: "+(videoUrl!=null?videoUrl.substring(videoUrl.lastIndexOf("/") + 1):null)+" thumbnailUrl: "+thumbnailUrl);

            Glide.with(context)
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.placeholder_video_thumbnail)
                    .error(R.drawable.placeholder_video_thumbnail)
                    .into(thumbnail);

            // The input language id becomes an English display name followed by an arrow, for
            // example "English -> ". The comma-separated target ids become English names joined by
            // ", ", so "fr,de" shows "French, German".
            if (videoDetail.getLangauge_ids() != null) {
                String originalLang = Locale.forLanguageTag(videoDetail.getInputLanguageId()).getDisplayLanguage(Locale.US);
                originalLanguageView.setText(originalLang+" -> ");
                String[] languageIds = videoDetail.getLangauge_ids().split(",");
                StringBuilder sb = new StringBuilder();
                for (String id : languageIds) {
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append((new Locale(id)).getDisplayLanguage(Locale.US));

                }
                String languages = sb.toString();
                languagesView.setText(languages);

            } else {
                // Both texts are cleared so a recycled holder does not keep the previous video's
                // languages.
                originalLanguageView.setText("");
                languagesView.setText("");
            }


            // The lambda captures this bind's URL and detail, so a tap opens the video bound last
            // rather than one looked up by position. Nothing opens when the URL is null.
            topContainer.setOnClickListener(view -> openVideo(videoUrl, videoDetail, view));

        }
    }

    /**
     * A video row variant that hides the menu and shows the uploader name. It builds its title and
     * thumbnail the same way VideoViewHolder does, with no duration, download button or input
     * language.
     */
    private class AuthorViewHolder extends RecyclerView.ViewHolder {
        PendingImageView thumbnail;
        ImageView menuButton;
        TextView languagesView,titleView,authorView;
        ConstraintLayout topContainer;
        LinearLayout authorContainer;
        public AuthorViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgVideo);
            menuButton = itemView.findViewById(R.id.imgMenu);
            titleView = itemView.findViewById(R.id.tvTitle);
            languagesView = itemView.findViewById(R.id.tvLanguages);
            topContainer = itemView.findViewById(R.id.constraintTop);
            authorView = itemView.findViewById(R.id.tv_author);
            authorContainer  = itemView.findViewById(R.id.author_container_view);
        }

        private void openVideo(String videoUrl, VideoDetail videoDetail, View view) {
            if (videoUrl != null) {
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("url", videoUrl);
                intent.putExtra("videoDetail", videoDetail);
                context.startActivity(intent);
            }
        }

        void bind(VideoDetail videoDetail) {


            menuButton.setVisibility(View.GONE);
            // The author container is shown explicitly because this holder inflates the same
            // video_item layout as the plain video rows.
            authorContainer.setVisibility(View.VISIBLE);
            authorView.setText(videoDetail.getVideoUploaderName());
            String videoUrl= AppUtils.decryptString(videoDetail.getFile(),context);
            ErrorLogger.logInfo("URL: "+videoUrl);
            if(videoUrl!=null)
                titleView.setText(videoUrl.substring(videoUrl.lastIndexOf("/") + 1));

            Glide.with(context)
                    .load(AppUtils.decryptString(videoDetail.getThumbnail_file(), context))
                    .placeholder(R.drawable.placeholder_video_thumbnail)
                    .error(R.drawable.placeholder_video_thumbnail)
                    .into(thumbnail);

            // Unlike VideoViewHolder, the language names here come out in the device's default
            // locale rather than US English, and no input language is shown.
            if (videoDetail.getLangauge_ids() != null) {

                String[] languageIds = videoDetail.getLangauge_ids().split(",");
                StringBuilder sb = new StringBuilder();
                for (String id : languageIds) {


                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append((new Locale(id)).getDisplayLanguage());

                }
                String languages = sb.toString();
                languagesView.setText(languages);

            }


            // The tap opens the URL captured by this bind, which follows the same null rule as
            // VideoViewHolder.openVideo.
            topContainer.setOnClickListener(view -> openVideo(videoUrl, videoDetail, view));

        }

    }
}
