/*
 * Concrete data-binding class for the download-options layout: it locates every named view once,
 * hands them to DownloadOptionsBinding, and keeps a dirty flag for the runtime's rebind cycle. The
 * public constructor runs ViewDataBinding.mapBindings over the root with the static id-to-slot
 * table. The private constructor then casts each slot to the type the superclass expects. The
 * layout has no variables or observable fields, so a rebind only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DownloadTrackOptionsBinding extends DownloadOptionsBinding {
  @Nullable
  private static final SparseIntArray viewIdIndices;

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // non-zero while a rebind is pending
  private long dirtyFlags = -1;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
    // numbering starts at 1 and ends at 19, which is why mapBindings is given an array size of 20.
    viewIdIndices = new SparseIntArray();
    viewIdIndices.put(com.fenlanor.R.id.video_button_container,1);
    viewIdIndices.put(com.fenlanor.R.id.btnDownloadVideo,2);
    viewIdIndices.put(com.fenlanor.R.id.tv_download_video,3);
    viewIdIndices.put(com.fenlanor.R.id.layout_free_video_download_counter,4);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_video_download_count,5);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_video_download_msg,6);
    viewIdIndices.put(com.fenlanor.R.id.download_video_divider,7);
    viewIdIndices.put(com.fenlanor.R.id.subtitle_button_container,8);
    viewIdIndices.put(com.fenlanor.R.id.btnDownloadSubtitle,9);
    viewIdIndices.put(com.fenlanor.R.id.tv_download_subtitle,10);
    viewIdIndices.put(com.fenlanor.R.id.layout_free_subtitle_download_counter,11);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_subtitle_download_count,12);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_subtitle_download_msg,13);
    viewIdIndices.put(com.fenlanor.R.id.audio_button_container,14);
    viewIdIndices.put(com.fenlanor.R.id.btnDownloadAudio,15);
    viewIdIndices.put(com.fenlanor.R.id.tv_download_audio,16);
    viewIdIndices.put(com.fenlanor.R.id.layout_free_audio_download_counter,17);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_audio_download_count,18);
    viewIdIndices.put(com.fenlanor.R.id.tv_free_audio_download_msg,19);
  }

  public DownloadTrackOptionsBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the view tree once and fills the 20-entry array from the ids in
    // viewIdIndices. A slot whose id does not appear in the inflated tree stays null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, viewIdIndices));
  }

  private DownloadTrackOptionsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are reordered into the superclass parameter order, not slot order. For example,
    // audioButtonContainer takes slot 14 (audio_button_container), while videoButtonContainer, the
    // last parameter, takes slot 1. The 0 passed before them means no observable local fields are
    // tracked.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.view.View) bindings[7]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the binding tag that mapBindings read on the root layout. setRootTag then tags the
    // root view with this binding so the runtime can find the binding from the view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules executeBindings, so hasPendingBindings reports true
    // until that first pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are registered (the local field count is 0), so the switch has no
      // cases and every change reports false; no field change ever triggers a rebind.
      switch (localFieldId) {
        default:
        return false;
      }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    
          return variableSet;
  }

  @Override
  protected void executeBindings() {
      synchronized(this) {
          // There are no binding expressions, so the pass only resets dirtyFlags to 0 under the
          // same lock invalidateAll uses. After this, hasPendingBindings returns false.
          this.dirtyFlags = 0;
      }
  }
}
