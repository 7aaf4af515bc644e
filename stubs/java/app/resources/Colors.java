// Stand-in for the R.color of the menu library that app.menu comes from (not served): its two
// default colours, pointed at Material's default primary and secondary colours.
package app.resources;

public final class Colors {
    public static final int primary = com.google.android.material.R.color.design_default_color_primary;
    public static final int secondary = com.google.android.material.R.color.design_default_color_secondary;

    private Colors() {
    }
}
