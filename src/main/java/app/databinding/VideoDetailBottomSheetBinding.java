/*
 * Provides view-binding access to a bottom-sheet layout: a constraint layout root, a divider and
 * thirteen text views, twelve of them named as six title/metadata pairs. Both inflate overloads
 * inflate the layout and feed the result to bind. bind looks up each child by id in a fixed order
 * and fails on the first one not found. Only after all are found does it build the instance
 * through the private constructor. getRoot returns the root for callers to display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class VideoDetailBottomSheetBinding {
    /**
     * Kept private and exposed through getRoot. It is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Typed as a plain View, so the layout may use any view class for this id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView accentMetadataText;

    @NonNull
    public final TextView accentTitleText;

    @NonNull
    public final TextView genderMetadataText;

    @NonNull
    public final TextView genderTitleText;

    @NonNull
    public final TextView originalLangMetadataText;

    @NonNull
    public final TextView originalLangTitleText;

    @NonNull
    public final TextView outputLangMetadataText;

    @NonNull
    public final TextView outputLangTitleText;

    @NonNull
    public final TextView videoTitleText;

    @NonNull
    public final TextView voiceMetadataText;

    @NonNull
    public final TextView voicePrefMetadataText;

    @NonNull
    public final TextView voicePrefTitleText;

    @NonNull
    public final TextView voiceTitleText;

    /**
     * The constructor is private, so instances come only from bind, after every view has been
     * found. No field is ever null.
     */
    private VideoDetailBottomSheetBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull View divider, @NonNull TextView accentMetadataText,
            @NonNull TextView accentTitleText, @NonNull TextView genderMetadataText,
            @NonNull TextView genderTitleText, @NonNull TextView originalLangMetadataText,
            @NonNull TextView originalLangTitleText, @NonNull TextView outputLangMetadataText,
            @NonNull TextView outputLangTitleText, @NonNull TextView videoTitleText,
            @NonNull TextView voiceMetadataText, @NonNull TextView voicePrefMetadataText,
            @NonNull TextView voicePrefTitleText, @NonNull TextView voiceTitleText) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.accentMetadataText = accentMetadataText;
        this.accentTitleText = accentTitleText;
        this.genderMetadataText = genderMetadataText;
        this.genderTitleText = genderTitleText;
        this.originalLangMetadataText = originalLangMetadataText;
        this.originalLangTitleText = originalLangTitleText;
        this.outputLangMetadataText = outputLangMetadataText;
        this.outputLangTitleText = outputLangTitleText;
        this.videoTitleText = videoTitleText;
        this.voiceMetadataText = voiceMetadataText;
        this.voicePrefMetadataText = voicePrefMetadataText;
        this.voicePrefTitleText = voicePrefTitleText;
        this.voiceTitleText = voiceTitleText;
    }

    /**
     * Returns the view that was passed to bind, so callers can show it with setContentView or add
     * it to a container.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VideoDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's XML layout params are ignored
        // and the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoDetailBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but never attaching lets the parent resolve the root's layout
        // params. Attaching, when requested, is done separately by addView. Passing true for
        // attachToParent requires a non-null parent; otherwise addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.video_detail_bottom_sheet_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoDetailBottomSheetBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.divider;
            // This is the first lookup. findChildViewById searches below the root, not the root
            // itself, and yields null when the id is absent.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.tv_accent_metadata;
            // Each TextView lookup casts its result, so a view of another class under this id
            // throws ClassCastException rather than the missing-view exception.
            TextView accentMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (accentMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_accent_title;
            TextView accentTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (accentTitleText == null) {
                break missingId;
            }

            id = R.id.tv_gender_metadata;
            TextView genderMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (genderMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_gender_title;
            TextView genderTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (genderTitleText == null) {
                break missingId;
            }

            id = R.id.tv_original_lang_metadata;
            TextView originalLangMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (originalLangMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_original_lang_title;
            TextView originalLangTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (originalLangTitleText == null) {
                break missingId;
            }

            id = R.id.tv_output_lang_metadata;
            TextView outputLangMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (outputLangMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_output_lang_title;
            TextView outputLangTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (outputLangTitleText == null) {
                break missingId;
            }

            // Lookup order follows these statements, not the field order. Changing the order
            // changes which view is reported when several are missing.
            id = R.id.tv_video_title;
            TextView videoTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (videoTitleText == null) {
                break missingId;
            }

            id = R.id.tv_voice_metadata;
            TextView voiceMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voiceMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_voice_pref_metadata;
            TextView voicePrefMetadataText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voicePrefMetadataText == null) {
                break missingId;
            }

            id = R.id.tv_voice_pref_title;
            TextView voicePrefTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voicePrefTitleText == null) {
                break missingId;
            }

            id = R.id.tv_voice_title;
            TextView voiceTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voiceTitleText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all fourteen lookups succeed.
            // A wrong root type therefore surfaces as ClassCastException only when every child
            // exists.
            return new VideoDetailBottomSheetBinding((ConstraintLayout) rootView, divider,
                    accentMetadataText, accentTitleText, genderMetadataText, genderTitleText,
                    originalLangMetadataText, originalLangTitleText, outputLangMetadataText,
                    outputLangTitleText, videoTitleText, voiceMetadataText, voicePrefMetadataText,
                    voicePrefTitleText, voiceTitleText);
        }
        // Reached only by a break. Example: if divider and the accent pair exist but
        // tv_gender_metadata does not, id still holds that id and the message names its full
        // resource name. No later view is searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
