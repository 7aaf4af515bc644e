/*
 * Inflates or wraps the ticket-detail layout and holds a final reference to each of its named
 * views, so callers reach them without their own lookups. Both inflate overloads lead to bind.
 * bind looks up each required id in a fixed order and builds the holder only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first id that was not found.
 * Once constructed, an instance never changes: all fields are final and are set only by the
 * private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanor.R;
import androidx.viewbinding.ViewBindings;

/**
 * Final class with only final fields, so a built instance always points at the same views it was
 * bound with.
 */
public final class TicketDetailBinding {
    @NonNull
    public final RelativeLayout bottomInputLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView btnGoBack;

    @NonNull
    public final ImageButton btnSend;

    @NonNull
    public final EditText etMessage;

    @NonNull
    public final ImageButton fbAutoScroll;

    @NonNull
    public final LinearLayout layoutInfo;

    @NonNull
    public final LinearLayout llDetail;

    @NonNull
    public final RelativeLayout llMain;

    /**
     * Private twin of rootView: bind passes the same ConstraintLayout for both, so getRootView and
     * the public field refer to one object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Public access to the root, the same instance that getRootView returns when built by bind.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvLogs;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvCreated;

    @NonNull
    public final TextView tvCreatedDate;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvEmailValue;

    @NonNull
    public final TextView tvEmptyList;

    @NonNull
    public final TextView tvPriority;

    @NonNull
    public final TextView tvReason;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvSupportPriority;

    @NonNull
    public final TextView tvSupportReason;

    @NonNull
    public final TextView tvSupportStatus;

    @NonNull
    public final TextView tvTicketTitle;

    /**
     * Private, and called only from bind, so every instance comes from a successful full lookup.
     * The first parameter is stored in rootLayout and rootLayout2 in rootView. Parameter order
     * must match the argument order in bind, because most parameters share a type, such as the
     * fifteen TextView parameters, and a swap would still compile.
     */
    private TicketDetailBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout bottomInputLayout, @NonNull RelativeLayout bottomLayout, @NonNull TextView btnGoBack, @NonNull ImageButton btnSend, @NonNull EditText etMessage, @NonNull ImageButton fbAutoScroll, @NonNull LinearLayout layoutInfo, @NonNull LinearLayout llDetail, @NonNull RelativeLayout llMain, @NonNull ConstraintLayout rootLayout2, @NonNull RecyclerView rvLogs, @NonNull Toolbar toolbar, @NonNull TextView tvCreated, @NonNull TextView tvCreatedDate, @NonNull TextView tvEmail, @NonNull TextView tvEmailValue, @NonNull TextView tvEmptyList, @NonNull TextView tvPriority, @NonNull TextView tvReason, @NonNull TextView tvStatus, @NonNull TextView tvSupportPriority, @NonNull TextView tvSupportReason, @NonNull TextView tvSupportStatus, @NonNull TextView tvTicketTitle) {
        this.rootLayout = rootView;
        this.bottomInputLayout = bottomInputLayout;
        this.bottomLayout = bottomLayout;
        this.btnGoBack = btnGoBack;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.fbAutoScroll = fbAutoScroll;
        this.layoutInfo = layoutInfo;
        this.llDetail = llDetail;
        this.llMain = llMain;
        this.rootView = rootLayout2;
        this.rvLogs = rvLogs;
        this.toolbar = toolbar;
        this.tvCreated = tvCreated;
        this.tvCreatedDate = tvCreatedDate;
        this.tvEmail = tvEmail;
        this.tvEmailValue = tvEmailValue;
        this.tvEmptyList = tvEmptyList;
        this.tvPriority = tvPriority;
        this.tvReason = tvReason;
        this.tvStatus = tvStatus;
        this.tvSupportPriority = tvSupportPriority;
        this.tvSupportReason = tvSupportReason;
        this.tvSupportStatus = tvSupportStatus;
        this.tvTicketTitle = tvTicketTitle;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        // Returns the private field, not the public rootView, though bind makes both the same
        // view.
        return this.rootLayout;
    }

    @NonNull
    public static TicketDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since the view is added by a direct
     * parent.addView call.
     */
    @NonNull
    public static TicketDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent without
        // adding the view. The explicit addView below then attaches it only when asked, so both
        // cases return the same unattached-or-attached root to bind.
        View root = inflater.inflate(R.layout.activity_ticket_detail, parent, false);
        if (attachToParent) {
            // With a null parent and attachToParent true, this throws a NullPointerException after
            // inflation has already happened.
            parent.addView(root);
        }
        // The inflated view is checked by the same lookups as any view passed to bind directly, so
        // a layout missing a required id fails here too.
        return bind(root);
    }

    /**
     * Accepts any view, but succeeds only if every required id is found under it and the root
     * itself is a ConstraintLayout. Lookups run top to bottom and stop at the first null, so at
     * most one missing view is reported even when several are absent.
     */
    @NonNull
    public static TicketDetailBinding bind(@NonNull View rootView2) {
        // id is set before each lookup so that, when a lookup returns null, the exception built
        // after the nested blocks names exactly that id. For example, if tvEmail is absent, id was
        // last set to R.id.tvEmail, and the message reads "Missing required view with ID: "
        // followed by that resource's name.
        int id = R.id.bottom_input_layout;
        // Each found view is cast to its declared widget type; a view with a matching id but
        // another type throws a ClassCastException instead of the missing-view exception.
        RelativeLayout bottomInputLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView2, R.id.bottom_input_layout);
        if (bottomInputLayout != null) {
            id = R.id.bottom_layout;
            RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView2, R.id.bottom_layout);
            if (bottomLayout != null) {
                id = R.id.btn_go_back;
                TextView btnGoBack = (TextView) ViewBindings.findChildViewById(rootView2, R.id.btn_go_back);
                if (btnGoBack != null) {
                    id = R.id.btn_send;
                    ImageButton btnSend = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.btn_send);
                    if (btnSend != null) {
                        id = R.id.et_message;
                        EditText etMessage = (EditText) ViewBindings.findChildViewById(rootView2, R.id.et_message);
                        if (etMessage != null) {
                            id = R.id.fb_auto_scroll;
                            ImageButton fbAutoScroll = (ImageButton) ViewBindings.findChildViewById(rootView2, R.id.fb_auto_scroll);
                            if (fbAutoScroll != null) {
                                id = R.id.layout_info;
                                LinearLayout layoutInfo = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.layout_info);
                                if (layoutInfo != null) {
                                    id = R.id.llDetail;
                                    LinearLayout llDetail = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llDetail);
                                    if (llDetail != null) {
                                        id = R.id.llMain;
                                        RelativeLayout llMain = (RelativeLayout) ViewBindings.findChildViewById(rootView2, R.id.llMain);
                                        if (llMain != null) {
                                            // The root cast sits between the llMain and rvLogs
                                            // lookups, so a root that is not a ConstraintLayout
                                            // fails here with a ClassCastException, but only once
                                            // the nine earlier views have all been found.
                                            ConstraintLayout rootLayout2 = (ConstraintLayout) rootView2;
                                            id = R.id.rvLogs;
                                            // From here on, only the id lookups can fail before
                                            // construction, so a missing rvLogs or later view
                                            // still ends in the NullPointerException naming its
                                            // id.
                                            RecyclerView rvLogs = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.rvLogs);
                                            if (rvLogs != null) {
                                                id = R.id.toolbar;
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView2, R.id.toolbar);
                                                if (toolbar != null) {
                                                    id = R.id.tvCreated;
                                                    TextView tvCreated = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvCreated);
                                                    if (tvCreated != null) {
                                                        id = R.id.tvCreatedDate;
                                                        TextView tvCreatedDate = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvCreatedDate);
                                                        if (tvCreatedDate != null) {
                                                            id = R.id.tvEmail;
                                                            TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvEmail);
                                                            if (tvEmail != null) {
                                                                id = R.id.tvEmailValue;
                                                                TextView tvEmailValue = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvEmailValue);
                                                                if (tvEmailValue != null) {
                                                                    id = R.id.tv_empty_list;
                                                                    TextView tvEmptyList = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tv_empty_list);
                                                                    if (tvEmptyList != null) {
                                                                        id = R.id.tvPriority;
                                                                        TextView tvPriority = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvPriority);
                                                                        if (tvPriority != null) {
                                                                            id = R.id.tvReason;
                                                                            TextView tvReason = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvReason);
                                                                            if (tvReason != null) {
                                                                                id = R.id.tvStatus;
                                                                                TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvStatus);
                                                                                if (tvStatus != null) {
                                                                                    id = R.id.tvSupportPriority;
                                                                                    TextView tvSupportPriority = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvSupportPriority);
                                                                                    if (tvSupportPriority != null) {
                                                                                        id = R.id.tvSupportReason;
                                                                                        TextView tvSupportReason = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvSupportReason);
                                                                                        if (tvSupportReason != null) {
                                                                                            id = R.id.tvSupportStatus;
                                                                                            TextView tvSupportStatus = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvSupportStatus);
                                                                                            if (tvSupportStatus != null) {
                                                                                                id = R.id.tvTicketTitle;
                                                                                                TextView tvTicketTitle = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tvTicketTitle);
                                                                                                if (tvTicketTitle != null) {
                                                                                                    // rootLayout2 is passed twice, filling both the
                                                                                                    // private rootLayout and the public rootView with
                                                                                                    // the same ConstraintLayout.
                                                                                                    return new TicketDetailBinding(rootLayout2, bottomInputLayout, bottomLayout, btnGoBack, btnSend, etMessage, fbAutoScroll, layoutInfo, llDetail, llMain, rootLayout2, rvLogs, toolbar, tvCreated, tvCreatedDate, tvEmail, tvEmailValue, tvEmptyList, tvPriority, tvReason, tvStatus, tvSupportPriority, tvSupportReason, tvSupportStatus, tvTicketTitle);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first view that could not be found
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
