/*
 * A one-method callback, so a lambda can serve as the click handler.
 */
package listeners;

import android.view.View;

/**
 * Click on a dialog's action button; receives the clicked view.
 */
public interface ActionCallback {
    void onClick(View view);
}
