/*
 * Gives view-binding access to a dialog layout that holds one list. inflate creates the layout and
 * passes it to bind. bind finds the list by id and builds the instance, or throws with the missing
 * id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class VoiceOptionsListBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView voiceList;

    private VoiceOptionsListBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull RecyclerView voiceList) {
        this.rootLayout = rootLayout;
        this.voiceList = voiceList;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VoiceOptionsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceOptionsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used to resolve layout params but is not attached to. Attaching happens
        // only through addView when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_voice_options_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoiceOptionsListBinding bind(@NonNull View rootView) {
        // The required list is looked up; if it is missing, it is reported by its resource name.
        int id;
        missingId: {
            id = R.id.rv_voice_list;
            // A view under this id that is not a RecyclerView throws ClassCastException. A missing
            // view yields null and breaks out of the block.
            RecyclerView voiceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (voiceList == null) {
                break missingId;
            }

            // The root cast happens after the list is found, so a root that is not a
            // ConstraintLayout fails only when the list exists.
            return new VoiceOptionsListBinding((ConstraintLayout) rootView, voiceList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
