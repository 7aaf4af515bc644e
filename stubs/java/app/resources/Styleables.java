// Stand-in for the R.styleable of the menu library that app.menu comes from (not served): the
// positions of its style attributes in the TypedArray that app.menu.MenuStyle reads, in name order
// as aapt lays them out.
package app.resources;

public final class Styleables {
    public static final int cornerRadius = 0;
    public static final int icon = 1;
    public static final int padding = 2;
    public static final int primaryColor = 3;
    public static final int secondaryColor = 4;

    private Styleables() {
    }
}
