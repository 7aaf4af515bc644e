package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touch events that occur outside the dialog's content view to the dialog.
 */
public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    /**
     * The frame origin is captured once, so a window that moves needs a new listener.
     */
    public OutsideTouchListener(Dialog dialog, Rect frame) {
        this.dialog = dialog;
        this.left = frame.left;
        this.top = frame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touch boundary is the android.R.id.content bounds offset by the
        // position of the window frame.
        View contentView = view.findViewById(android.R.id.content);
        int left = this.left + contentView.getLeft();
        int right = left + contentView.getWidth();
        int top = this.top + contentView.getTop();
        int bottom = top + contentView.getHeight();

        // RectF.contains includes the left and top edges but excludes the right and bottom ones.
        // Touches inside return false, so the view handles them normally.
        boolean ret = new RectF(left, top, right, bottom).contains(event.getX(), event.getY());

        // If the hit point is outside the content bounds, forward a copy of
        // the event to the dialog.
        if (!ret) {
            MotionEvent forwarded = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                forwarded.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Below Android P, send a down event at a location outside the window instead.
                forwarded.setAction(MotionEvent.ACTION_DOWN);
                // This point lies one pixel past the window touch slop, e.g. a slop of 16 gives
                // (-17, -17), so the dialog sees a down event outside its window.
                forwarded.setLocation(-touchSlop - 1, -touchSlop - 1);
            }

            view.performClick();
            return dialog.onTouchEvent(forwarded);
        }
        return false;
    }
}
