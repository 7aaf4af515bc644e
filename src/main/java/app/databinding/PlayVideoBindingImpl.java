/*
 * Concrete binding for the video playback layout. mapBindings fills a three-slot array with the
 * root at slot 0 and the toolbar and player at the slots viewIds gives. The constructor passes
 * those views to PlayVideoBinding and schedules an initial rebind. No expressions are bound, so
 * each rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.fenlanor.R;

public class PlayVideoBindingImpl extends PlayVideoBinding  {

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 1);
        viewIds.put(R.id.video_view, 2);
    }
    @NonNull
    private final RelativeLayout root;
    private long dirtyFlags = -1L;

    public PlayVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }
    private PlayVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows viewIds: 1 is the toolbar and 2 is the player view. A layout with a
        // different view type at either id fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (Toolbar) bindings[1]
            , (StyledPlayerView) bindings[2]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value marks the binding as pending. requestRebind then schedules
            // executeBindings, which resets the flag to 0.
            dirtyFlags = 1L;
        }
        requestRebind();
    }
}
