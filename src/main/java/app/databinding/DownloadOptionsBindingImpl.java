/*
 * Binds the views of a layout to the view fields of DownloadSettingsBinding. The layout has no
 * variables and no observed fields. The constructor collects the views into an array through a
 * static id-to-index table and hands them to the superclass in its parameter order. It then tags
 * the root and calls invalidateAll. invalidateAll, hasPendingBindings and executeBindings share
 * one flag word guarded by the lock: invalidating makes it non-zero and requests a rebind, and
 * executing clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public class DownloadOptionsBindingImpl extends DownloadSettingsBinding {

    /**
     * Maps each child view id to its slot in the array that mapBindings fills. Slot 0 is reserved
     * for the root, so the ids use slots 1 to 30, and the array length of 31 passed below must
     * stay one above the highest slot.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap;

    @NonNull
    private final RelativeLayout rootView;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.ll_main, 1);
        viewIndexMap.put(R.id.audio_lang_selection_layout, 2);
        viewIndexMap.put(R.id.tv_audio_lang_selection_title, 3);
        viewIndexMap.put(R.id.chip_group_audio_lang_selection, 4);
        viewIndexMap.put(R.id.subtitle_selection_layout, 5);
        viewIndexMap.put(R.id.tv_subtitle_selection_title, 6);
        viewIndexMap.put(R.id.chip_group_subtitles, 7);
        viewIndexMap.put(R.id.chip_subtitle_yes, 8);
        viewIndexMap.put(R.id.chip_subtitle_no, 9);
        viewIndexMap.put(R.id.background_audio_selection_layout, 10);
        viewIndexMap.put(R.id.tv_background_audio_selection_title, 11);
        viewIndexMap.put(R.id.chip_group_background_audio, 12);
        viewIndexMap.put(R.id.chip_bg_audio_yes, 13);
        viewIndexMap.put(R.id.chip_bg_audio_no, 14);
        viewIndexMap.put(R.id.watermark_selection_layout, 15);
        viewIndexMap.put(R.id.tv_watermark_title, 16);
        viewIndexMap.put(R.id.radio_group_watermark, 17);
        viewIndexMap.put(R.id.radio_watermark_yes, 18);
        viewIndexMap.put(R.id.radio_watermark_no, 19);
        viewIndexMap.put(R.id.ll_watermark_preview_yes, 20);
        viewIndexMap.put(R.id.ll_watermark_preview_no, 21);
        viewIndexMap.put(R.id.btnContinue, 22);
        viewIndexMap.put(R.id.tv_download, 23);
        viewIndexMap.put(R.id.layout_free_download_counter, 24);
        viewIndexMap.put(R.id.tv_free_download_count, 25);
        viewIndexMap.put(R.id.tv_free_download_msg, 26);
        viewIndexMap.put(R.id.ll_progress, 27);
        viewIndexMap.put(R.id.progress_bar, 28);
        viewIndexMap.put(R.id.tvMessage, 29);
        viewIndexMap.put(R.id.tvOK, 30);
    }

    /**
     * Starts with every bit set, so a rebind is pending from construction on. Any non-zero value
     * makes hasPendingBindings return true.
     */
    private long dirtyFlags = -1L;

    public DownloadOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 31-slot array: the root goes in
        // slot 0 and each view whose id is in viewIndexMap goes in that id's slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, null, viewIndexMap));
    }

    private DownloadOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read in the superclass's parameter order, not in index order: the first
        // argument is slot 2 and the third is slot 22. A new view needs its table entry and its
        // argument position changed together, or the cast here fails with ClassCastException. The
        // 0 is the count of observed local fields.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[22]
                , (com.google.android.material.chip.Chip) bindings[14]
                , (com.google.android.material.chip.Chip) bindings[13]
                , (com.google.android.material.chip.ChipGroup) bindings[4]
                , (com.google.android.material.chip.ChipGroup) bindings[12]
                , (com.google.android.material.chip.ChipGroup) bindings[7]
                , (com.google.android.material.chip.Chip) bindings[9]
                , (com.google.android.material.chip.Chip) bindings[8]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.ProgressBar) bindings[28]
                , (android.widget.RadioGroup) bindings[17]
                , (android.widget.RadioButton) bindings[19]
                , (android.widget.RadioButton) bindings[18]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[15]
                );
        this.rootView = (RelativeLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag(root) stores this binding on the
        // root view, so the binding can later be found from that view.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags under the lock and requests the rebind outside it, so the lock is not held
     * while the rebind is scheduled.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no variables to apply, a rebind only resets the flags to zero. hasPendingBindings then
     * returns false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is taken.
        return true;
    }

    /**
     * Always false, because the superclass was given zero local fields, so there is no observed
     * object whose change could be reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
