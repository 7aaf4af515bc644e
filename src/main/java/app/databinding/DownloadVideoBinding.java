/*
 * Holds view-binding references for the media-track download screen: a download button with its
 * label, a video thumbnail in its container, a done icon, a progress bar, a free-download counter
 * with count and message texts, and a note. inflate loads activity_media_track_downloader and
 * passes the root to bind. bind looks up each child by id in a fixed order and fails fast on the
 * first one that is absent. The resulting object is immutable, and getRoot returns the root
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenlanor.R;

public final class DownloadVideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout downloadVideoButton;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ShapeableImageView videoThumbnail;

  @NonNull
  public final LinearLayout freeDownloadCounter;

  /**
   * Same object as rootView: bind assigns the root itself here rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final LinearLayout thumbnailContainer;

  @NonNull
  public final TextView downloadVideoLabel;

  @NonNull
  public final TextView freeDownloadCount;

  @NonNull
  public final TextView freeDownloadMessage;

  @NonNull
  public final TextView noteText;

  private DownloadVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout downloadVideoButton, @NonNull ImageView doneIcon,
      @NonNull ShapeableImageView videoThumbnail, @NonNull LinearLayout freeDownloadCounter,
      @NonNull ConstraintLayout contentRoot, @NonNull ProgressBar downloadProgress,
      @NonNull LinearLayout thumbnailContainer, @NonNull TextView downloadVideoLabel,
      @NonNull TextView freeDownloadCount, @NonNull TextView freeDownloadMessage,
      @NonNull TextView noteText) {
    this.rootView = rootView;
    this.downloadVideoButton = downloadVideoButton;
    this.doneIcon = doneIcon;
    this.videoThumbnail = videoThumbnail;
    this.freeDownloadCounter = freeDownloadCounter;
    this.contentRoot = contentRoot;
    this.downloadProgress = downloadProgress;
    this.thumbnailContainer = thumbnailContainer;
    this.downloadVideoLabel = downloadVideoLabel;
    this.freeDownloadCount = freeDownloadCount;
    this.freeDownloadMessage = freeDownloadMessage;
    this.noteText = noteText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent without adding the view. The view is added below only when asked, and that path needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_media_track_downloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadVideoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each step stores the id before its lookup, so a break leaves id holding the
    // first view not found, and the code after the block reports that id.
    missingId: {
      id = R.id.btnDownloadVideo;
      // findChildViewById searches the descendants of rootView. A null result means no view with
      // this id exists under the root, not that the view is hidden.
      RelativeLayout downloadVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoButton == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_thumbnail;
      ShapeableImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_free_download_counter;
      LinearLayout freeDownloadCounter = ViewBindings.findChildViewById(rootView, id);
      if (freeDownloadCounter == null) {
        break missingId;
      }

      // The root is cast without any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.pb_download;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      LinearLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tv_download_video;
      TextView downloadVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoLabel == null) {
        break missingId;
      }

      id = R.id.tv_free_download_count;
      TextView freeDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (freeDownloadCount == null) {
        break missingId;
      }

      id = R.id.tv_free_download_msg;
      TextView freeDownloadMessage = ViewBindings.findChildViewById(rootView, id);
      if (freeDownloadMessage == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      return new DownloadVideoBinding((ConstraintLayout) rootView, downloadVideoButton, doneIcon,
          videoThumbnail, freeDownloadCounter, constraintLayout, downloadProgress,
          thumbnailContainer, downloadVideoLabel, freeDownloadCount, freeDownloadMessage, noteText);
    }
    // Converts the numeric id to its resource name so the message names the missing view, for
    // example tv_note when the last lookup fails. Throwing NullPointerException means a mismatch
    // between the layout and this binding surfaces at bind time rather than on first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
