package subtitle;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionUtils {

    /**
     * Converts a DP value to pixels.
     *
     * @param dp      The DP to be converted
     * @param context Context of the object where the conversion will be done
     * @return The pixel converted value
     */
    public static final float dpToPx(int dp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        // The result is not rounded: 3 dp at density 1.5 gives 4.5 px.
        return dp * resources.getDisplayMetrics().density;
    }

}
