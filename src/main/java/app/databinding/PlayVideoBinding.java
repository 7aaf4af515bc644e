/*
 * Declares the data-binding base for the video playback layout, exposing its toolbar and player
 * view. inflate returns an instance that the data binding library creates for activity_play_video,
 * without attaching it to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class PlayVideoBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final com.google.android.exoplayer2.ui.StyledPlayerView videoView;

    protected PlayVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar, com.google.android.exoplayer2.ui.StyledPlayerView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.videoView = videoView;
    }

    @NonNull
    public static PlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses whatever default component DataBindingUtil currently holds, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root is not attached
        // anywhere and the caller adds it to a view hierarchy.
        return inflateInternal(inflater, R.layout.activity_play_video, null, false, component);
    }
}
