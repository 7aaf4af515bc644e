/*
 * Adds a draggable floating support button to an activity's content view, places it, and removes
 * it again on request. show inflates and tags the button, attaches the touch and click listeners,
 * and posts onButtonLaidOut. onButtonLaidOut uses the measured sizes to set the vertical bounds
 * and marginX, then applyPosition restores the saved position or computes a per-screen default.
 * posX, posY, marginX and the bounds are static and shared with FloatingButtonTouchListener, which
 * updates them while dragging.
 */
package app.promo;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.OneClickUpgradeActivity;
import com.fenlanor.ui.activities.PlanComparisonActivity;
import com.fenlanor.ui.activities.PlayVideoActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import subtitle.DimensionUtils;

public final class FloatingSupportButtonManager {

    public static final int DEFAULT_PADDING = 8;
    public static final FloatingSupportButtonManager INSTANCE = new FloatingSupportButtonManager();

    private FloatingSupportButtonManager() {
    }

    /**
     * Start at 20 px and are replaced by the button's measured height once it has been laid out.
     */
    private static int topBound = 20;
    private static int bottomBound = 20;
    /**
     * The distance the button is pushed past the screen edge. It starts at 20 dp and is recomputed
     * from the icon size after layout.
     */
    private static float marginX;
    private static float posX;
    private static float posY;

    static {
        PaniniApp app = PaniniApp.getInstance();
        Intrinsics.checkNotNullExpressionValue(app, "getInstance()");
        marginX = DimensionUtils.dpToPx(20, app);
        posX = 0 - marginX;
        posY = topBound;
    }

    public static final float getPosX() {
        return posX;
    }

    public static final float getPosY() {
        return posY;
    }

    public static final float getMarginX() {
        return marginX;
    }

    public static final int getBottomBound() {
        return bottomBound;
    }

    public static final int getTopBound() {
        return topBound;
    }

    public static final void setPosX(float f) {
        posX = f;
    }

    public static final void setPosY(float f) {
        posY = f;
    }

    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Both heights are only logged; the placement below uses the content view's height
        // instead.
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        int decorViewHeight = activity.getWindow().getDecorView().getHeight();
        ErrorLogger.logInfoTagged("FloatingViewManager", "--> Height: " + heightPixels);
        ErrorLogger.logInfoTagged("FloatingViewManager", "--> decorViewHeight: " + decorViewHeight);
        PreferenceStore pref = PreferenceStore.getInstance(activity);

        ViewGroup rootView = activity.findViewById(android.R.id.content);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Held in an IntRef so the posted callback can replace it with the root view's height and
        // the touch listener, built with the same object, sees that value.
        final Ref.IntRef screenHeight = new Ref.IntRef();
        screenHeight.element = activity.getResources().getDisplayMetrics().heightPixels;
        // Only one floating button per screen
        if (rootView.findViewWithTag("contact_support_floating_button") != null) {
            return;
        }
        View floatingView = LayoutInflater.from(activity).inflate(R.layout.floating_support_button_layout, rootView, false);

        floatingView.setTag("contact_support_floating_button");

        // -2 is WRAP_CONTENT for both dimensions, so the button keeps the size of its inflated
        // layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);

        // Deferred with post so that sizing and positioning run later on the UI thread, after
        // addView below, when the button normally has measured dimensions.
        floatingView.post(() -> onButtonLaidOut(screenHeight, rootView, floatingView, pref, activity, width));

        rootView.addView(floatingView, layoutParams);

        floatingView.setOnTouchListener(new FloatingButtonTouchListener(activity, width, screenHeight, pref));

        // Also reached from the touch listener, which calls performClick when a press ends without
        // dragging.
        floatingView.setOnClickListener(view -> onButtonClicked(activity, view));
    }

    private static final void onButtonLaidOut(Ref.IntRef screenHeight, ViewGroup rootView, View floatingView, PreferenceStore pref, Activity activity, int width) {
        Intrinsics.checkNotNullParameter(screenHeight, "$screenHeight");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        screenHeight.element = rootView.getHeight();
        topBound = floatingView.getHeight();
        bottomBound = floatingView.getHeight();
        ImageView supportIcon = rootView.findViewById(R.id.iv_floating_support_button);
        if (supportIcon != null) {
            float iconWidth = supportIcon.getWidth();
            // Example: a button 200 px wide with an 80 px icon and 6 dp of 15 px gives 200 - (100
            // + 40) - 15 = 45, so the icon and a 6 dp strip stay on screen.
            marginX = (floatingView.getWidth() - ((floatingView.getWidth() / 2) + (iconWidth / ((float) 2)))) - DimensionUtils.dpToPx(6, activity);
        }

        FloatingSupportButtonManager manager = INSTANCE;
        Intrinsics.checkNotNullExpressionValue(pref, "prefs");
        Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
        Intrinsics.checkNotNullExpressionValue(floatingView, "floatingView");
        manager.applyPosition(pref, activity, rootView, floatingView, width, screenHeight.element);
    }

    private static final void onButtonClicked(Activity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        try {
            AppUtils.openTicketList(activity, "FloatingSupportButton");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void applyPosition(PreferenceStore pref, Activity activity, ViewGroup rootView, View floatingSupportButton, int width, int height) {

        if (hasSavedPosition(pref)) {
            String floatingSupportButtonPosition = pref.getFloatingSupportButtonPosition();
            Intrinsics.checkNotNullExpressionValue(floatingSupportButtonPosition, "prefs.floatingSupportButtonPosition");
            // The saved value is "x,y"; its two parts are parsed into the shared position, for
            // example "930.0,1600.0".
            List<String> split = StringsKt.split(floatingSupportButtonPosition, new String[]{","}, false, 0);
            posX = Float.parseFloat(split.get(0));
            posY = Float.parseFloat(split.get(1));
        } else {
            positionDefault(activity, rootView, floatingSupportButton, width, height);
        }

        // Both branches leave their result in the shared posX and posY, which are applied here.
        floatingSupportButton.setX(posX);
        floatingSupportButton.setY(posY);

        floatingSupportButton.invalidate();
    }

    private boolean hasSavedPosition(PreferenceStore pref) {
        String preferredCoordinates = pref.getFloatingSupportButtonPosition();
        Intrinsics.checkNotNullExpressionValue(preferredCoordinates, "preferredCoordinates");
        List<String> split = StringsKt.split(preferredCoordinates, new String[]{","}, false, 0);
        // The value counts as saved only with exactly two parts, neither equal to "-0", so "12,34"
        // passes while "-0,-0" or "12" fall back to the default.
        return (split.size() == 2 && (Intrinsics.areEqual(split.get(0), "-0") ^ true) && (Intrinsics.areEqual(split.get(1), "-0") ^ true));
    }

    private void positionDefault(Activity activity, ViewGroup rootView, View floatingSupportButton, int width, int height) {
        // Right edge plus margin, for example width 1080, button 200, margin 45 and 20 dp of 50 px
        // give 1080 - 200 + 50 = 930.
        posX = (width - floatingSupportButton.getWidth())
                + Math.max(marginX, DimensionUtils.dpToPx(20, activity));

        // Starts flush with the bottom of the content area; each branch below then moves it up.
        posY = (height - (float) floatingSupportButton.getHeight());

        // Keep the button above the screen's bottom bar when there is one
        if (activity instanceof NewMainActivity) {
            View bottomNavView = rootView.findViewById(R.id.bottom_navigation);
            // When the bar starts above that spot the button goes 20 px plus 30 dp above the bar,
            // for example a bar at 1800 and a 150 px button give 1630 minus 30 dp; otherwise it
            // rises 60 dp.
            if ((bottomNavView != null) && (bottomNavView.getY() < posY)) {
                posY = (bottomNavView.getY() - (float) floatingSupportButton.getHeight()) - 20;
                posY -= DimensionUtils.dpToPx(30, activity);
            } else {
                posY -= DimensionUtils.dpToPx(60, activity);
            }
        } else if (activity instanceof PlayVideoActivity) {
            View bottomControlLayout = rootView.findViewById(R.id.exo_player_controllers);
            if (bottomControlLayout != null && bottomControlLayout.getY() < posY) {
                posY = (bottomControlLayout.getY() - (float) floatingSupportButton.getHeight()) - 20;
                posY -= DimensionUtils.dpToPx(30, activity);
            } else {
                posY -= DimensionUtils.dpToPx(60, activity);
            }
        } else if (((activity instanceof OneClickUpgradeActivity) || (activity instanceof PlanComparisonActivity))) {
            View bottomButtonLayout = rootView.findViewById(R.id.layout_buttons);
            if ((bottomButtonLayout != null) && (bottomButtonLayout.getY() < posY)) {
                posY = (bottomButtonLayout.getY() - (float) floatingSupportButton.getHeight()) - 20;
                posY -= DimensionUtils.dpToPx(30, activity);
            } else {
                posY -= DimensionUtils.dpToPx(60, activity);
            }
        } else {
            posY -= DimensionUtils.dpToPx(60, activity);
        }
    }

    /**
     * Removes the tagged button if present; the static position is kept for the next show.
     */
    public final void hide(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        View floatingView = rootView.findViewWithTag("contact_support_floating_button");
        if (floatingView != null) {
            rootView.removeView(floatingView);
        }
    }
}
