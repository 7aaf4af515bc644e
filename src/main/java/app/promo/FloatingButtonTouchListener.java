/*
 * Drags the floating support button with the pointer and treats a press that moves no more than 10
 * px as a click. After a real drag it snaps the button to the left or right screen edge, keeps it
 * within vertical bounds, animates it there and saves the position. The position and bounds it
 * works with are the static fields of FloatingSupportButtonManager, which reads the saved position
 * back the next time it shows the button.
 */
package app.promo;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.data.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import subtitle.DimensionUtils;

public final class FloatingButtonTouchListener implements View.OnTouchListener {

    final Activity activity;
    /**
     * Shared with the manager, which overwrites element with the root view's height once layout is
     * done, so this listener sees the updated height.
     */
    final Ref.IntRef screenHeight;
    final int width;
    // Stays true until the pointer moves more than 10 px from where it went down
    private boolean isTap;
    final PreferenceStore pref;
    /**
     * The offset between the view's position and the raw pointer, recorded on down, keeps the grab
     * point under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;

    FloatingButtonTouchListener(Activity activity, int width, Ref.IntRef screenHeight, PreferenceStore pref) {
        this.activity = activity;
        this.width = width;
        this.screenHeight = screenHeight;
        this.pref = pref;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Integer actionType = event == null ? null : event.getAction();
        boolean handled = true;
        // 0 = down, 2 = move, 1 = up
        if (actionType != null && actionType.intValue() == 0) {
            // Example: a view at x 100 pressed at raw x 130 gives an offset of -30, so moving the
            // pointer to raw 200 places the view at 170.
            touchOffsetX = v.getX() - event.getRawX();
            touchOffsetY = v.getY() - event.getRawY();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            isTap = true;
        } else if (actionType != null && actionType.intValue() == 2) {
            float dx = Math.abs(event.getRawX() - downRawX);
            float dy = Math.abs(event.getRawY() - downRawY);
            if (dx > 10 || dy > 10) {
                isTap = false;
            }
            // A zero duration makes the view follow the pointer with no visible lag.
            v.animate().x(event.getRawX() + touchOffsetX).y(event.getRawY() + touchOffsetY).setDuration(0L).start();
        } else if (actionType != null && actionType.intValue() == 1) {
            if (isTap) {
                v.performClick();
            } else {
                // Snap to the nearer side and keep the button inside the screen
                FloatingSupportButtonManager.setPosX(-Math.max(FloatingSupportButtonManager.getMarginX(), DimensionUtils.dpToPx(20, activity)));
                FloatingSupportButtonManager.setPosY(event.getRawY() + touchOffsetY);

                // Integer division in both halves, for example a view 150 px wide at x 500 has
                // centre 575, which on a 1080 px screen is past 540 and goes right.
                float buttonCentreX = v.getX() + (v.getWidth() / 2);
                if (buttonCentreX > (width / 2)) {
                    FloatingSupportButtonManager.setPosX(width - v.getWidth());
                    // The right-edge position is width minus the button width, plus the same
                    // margin, pushing part of the button past the right edge.
                    FloatingSupportButtonManager.setPosX(FloatingSupportButtonManager.getPosX() + Math.max(FloatingSupportButtonManager.getMarginX(), DimensionUtils.dpToPx(20, activity)));
                }
                // These checks use the view's current y, not the new posY, and clamp it to 0 above
                // topBound or to screenHeight minus bottomBound below.
                if (v.getY() < FloatingSupportButtonManager.getTopBound()) {
                    FloatingSupportButtonManager.setPosY(0.0f);
                } else if (v.getY() > (screenHeight.element - FloatingSupportButtonManager.getBottomBound())) {
                    FloatingSupportButtonManager.setPosY(screenHeight.element - FloatingSupportButtonManager.getBottomBound());
                }
                v.animate().x(FloatingSupportButtonManager.getPosX()).y(FloatingSupportButtonManager.getPosY()).setDuration(200L).start();
                // Saved so that applyPosition restores this spot the next time the button is
                // shown.
                pref.setFloatingSupportButtonPosition(FloatingSupportButtonManager.getPosX(), FloatingSupportButtonManager.getPosY());
            }
        }

        // Every event is reported as consumed, including ones with a null event or other action
        // codes.
        return handled;
    }
}
