/*
 * A listener for the two outcomes, with one method per button, each given the Dialog itself.
 */
package listeners;

import android.app.Dialog;

/**
 * Choice made in ContinueOrGetPremiumDialog. The dialog is passed so that the listener decides
 * whether to dismiss it.
 */
public interface ContinueOrGetPremiumListener {
    void onContinueFree(Dialog dialog);

    void onGetPremium(Dialog dialog);
}
