/*
 * A dialog asking the user either to continue with free, limited access or to buy a plan. It is
 * built once from a message, a label for the free button, a tag naming where it is shown, and a
 * listener. The constructor rejects null arguments, inflates the layout, writes the texts, and
 * then wires the show listener and three buttons. The free and upgrade buttons pass the dialog
 * itself to the listener and do not dismiss it here, while the close button dismisses directly.
 * Every show logs a tracking event whose name embeds showingFor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import app.data.AppUtils;

import com.fenlanor.R;

import app.databinding.DialogContinueOrGetPremiumConfirmBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.ContinueOrGetPremiumListener;

public final class ContinueOrGetPremiumDialog extends Dialog {
   private final Context context;

   /**
    * All content fields are final and written only at construction, so showing different text
    * needs a new dialog.
    */
   private final String message;

   private final String continueFreeButtonText;

   /**
    * Spliced into the tracking event name. For example, "Download" gives
    * "ContinueOrGetPremiumConfirmDialog_Download_Display".
    */
   private final String showingFor;

   private final ContinueOrGetPremiumListener listener;

   private final DialogContinueOrGetPremiumConfirmBinding binding;

   public static final ContinueOrGetPremiumDialog.Companion COMPANION = new ContinueOrGetPremiumDialog.Companion((DefaultConstructorMarker)null);
   public static final int LIMIT = 8;

   public ContinueOrGetPremiumDialog(Context context, String dialogMessage, String continueFreeButtonText, String showingFor, ContinueOrGetPremiumListener listener) {
      super(context, R.style.custom_dialog_theme);
      // A null argument throws here, before any view is inflated.
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(dialogMessage, "dialogMessage");
      Intrinsics.checkNotNullParameter(continueFreeButtonText, "continueFreeButtonText");
      Intrinsics.checkNotNullParameter(showingFor, "showingFor");
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.context = context;
      this.message = dialogMessage;
      this.continueFreeButtonText = continueFreeButtonText;
      this.showingFor = showingFor;
      this.listener = listener;
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      DialogContinueOrGetPremiumConfirmBinding inflated = DialogContinueOrGetPremiumConfirmBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
      this.binding = inflated;
      // The layout must be set as content before bindContent and bindListeners touch its views.
      this.setContentView(this.binding.getRootView());
      this.bindContent();
      this.bindListeners();
   }

   private void bindListeners() {
      this.setOnShowListener((dialog) -> {
         onShown(this, dialog);
      });
      this.binding.btnContinueFree.setOnClickListener((view) -> {
         onContinueFreeClicked(this, view);
      });
      this.binding.btnUpgrade.setOnClickListener((view) -> {
         onGetPremiumClicked(this, view);
      });
      this.binding.btnCancelDialog.setOnClickListener((view) -> {
         onCloseClicked(this, view);
      });
   }

   /**
    * A static helper that takes the instance explicitly as this$0. The context was null-checked in
    * the constructor, so the guard passes for any constructed dialog.
    */
   private static final void onShown(ContinueOrGetPremiumDialog this$0, DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Context context = this$0.context;
      if (context != null) {
         AppUtils.logTrackEvent(context, "ContinueOrGetPremiumConfirmDialog_" + this$0.showingFor + "_Display", "This dialog asks user's confirmation to continue with free but limited access or purchase a plan and get full access.");
      }

   }

   /**
    * Only notifies the listener. Closing the dialog after this choice is left to the listener,
    * which receives the dialog.
    */
   private static final void onContinueFreeClicked(ContinueOrGetPremiumDialog this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.listener.onContinueFree(this$0);
   }

   private static final void onGetPremiumClicked(ContinueOrGetPremiumDialog this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.listener.onGetPremium(this$0);
   }

   /**
    * Dismisses without calling the listener, so the listener is never told when the user closes
    * the dialog this way.
    */
   private static final void onCloseClicked(ContinueOrGetPremiumDialog this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.dismiss();
   }

   private void bindContent() {
      this.binding.tvMessage.setText(this.message);
      this.binding.btnContinueFree.setText(this.continueFreeButtonText);
   }

   public static final class Companion {
      private Companion() {

      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
