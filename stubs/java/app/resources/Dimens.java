// Stand-in for the R.dimen of the menu library that app.menu comes from (not served): its default
// item padding, pointed at AppCompat's list item padding.
package app.resources;

public final class Dimens {
    public static final int padding = androidx.appcompat.R.dimen.abc_list_item_padding_horizontal_material;

    private Dimens() {
    }
}
