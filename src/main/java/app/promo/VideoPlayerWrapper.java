/*
 * Wraps a single ExoPlayer built at construction with play-when-ready turned off. Callers attach
 * listeners, set a media URL and then call releasePlayer, which stops and rewinds any current
 * playback before preparing and playing. stopAndRelease stops playback and frees the player, after
 * which an ExoPlayer cannot be reused. Most calls catch and print their own exceptions instead of
 * passing them on.
 */
package app.promo;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayerWrapper {

    private final ExoPlayer player;

    public VideoPlayerWrapper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context).build();
        Intrinsics.checkNotNullExpressionValue(exoPlayer, "Builder(context)\n        .build()");
        this.player = exoPlayer;
        // With play-when-ready off, preparing alone does not start playback; releasePlayer calls
        // play explicitly.
        exoPlayer.setPlayWhenReady(false);
    }

    public final void addListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.addListener(listener);
    }

    /**
     * stopPlayback runs only when isPlaying() holds. Any exception is printed and swallowed.
     */
    public final void releasePlayer() {
        try {
            Player activePlayer = this.player;
            if (activePlayer.isPlaying()) {
                stopPlayback();
            }
            // A stopped ExoPlayer is idle and needs prepare before play; when it was playing,
            // stopPlayback has rewound it, so it restarts from 0, for example a stream at 30 s
            // starts over.
            activePlayer.prepare();
            activePlayer.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        this.player.release();
    }

    public final void removeListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.removeListener(listener);
    }

    public final void setMediaUrl(String mediaUrl) {
        Player exoPlayer = this.player;
        MediaItem mediaItem = new MediaItem.Builder().setUri(mediaUrl).build();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "Builder()\n              …                 .build()");
        // Replaces the current item without preparing it; playback starts only through
        // releasePlayer.
        exoPlayer.setMediaItem(mediaItem);
    }

    /**
     * stop() and seekTo(0L) run only when isPlaying() holds.
     */
    public final void stopPlayback() {
        try {
            Player activePlayer = this.player;
            if (activePlayer.isPlaying()) {
                activePlayer.stop();
                // Rewinding after stop makes the next prepare and play begin at the start.
                activePlayer.seekTo(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopAndRelease() {
        try {
            // stopPlayback handles its own exceptions, so this catch covers failures from release.
            stopPlayback();
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
