package app.promo;

import android.content.Context;

import c7.s2_2;
import c7.s_2;
import c7.x1_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each wrapper owns one player, created in the constructor.
 */
public final class VideoPlayerWrapper {

    private final s_2 player;

    public VideoPlayerWrapper(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        s_2 exoPlayer = new s_2.b_2(context).f();
        Intrinsics.checkNotNullExpressionValue(exoPlayer, "Builder(context)\n        .build()");
        this.player = exoPlayer;
        exoPlayer.B(false);
    }

    public final void addListener(s2_2.d_2 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.w(listener);
    }

    /**
     * stopPlayback runs only when J() holds. Any exception is printed and swallowed.
     */
    public final void releasePlayer() {
        try {
            s2_2 activePlayer = this.player;
            if (activePlayer.J()) {
                stopPlayback();
            }
            activePlayer.f();
            activePlayer.g();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other methods, this has no try block, so exceptions reach the caller.
     */
    public final void release() {
        this.player.a();
    }

    public final void removeListener(s2_2.d_2 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.t(listener);
    }

    public final void setMediaUrl(String mediaUrl) {
        s2_2 exoPlayer = this.player;
        x1_2 mediaItem = new x1_2.c_2().j(mediaUrl).a();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "Builder()\n              …                 .build()");
        exoPlayer.U(mediaItem);
    }

    /**
     * stop() and x(0L) run only when J() holds.
     */
    public final void stopPlayback() {
        try {
            s2_2 activePlayer = this.player;
            if (activePlayer.J()) {
                activePlayer.stop();
                activePlayer.x(0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopPlayback swallows its own exceptions, so release still runs after a failed stop.
     */
    public final void stopAndRelease() {
        try {
            stopPlayback();
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
