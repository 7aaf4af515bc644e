/*
 * A single-method callback, so a caller can pass a lambda.
 */
package listeners;

/**
 * Reports the position of the icon tapped in IconAdapter's grid.
 */
public interface IconSelectionListener {
    void onIconSelected(int position);
}
