package androidx.databinding;

/**
 * The component the data-binding compiler normally generates, with a getter for each class that
 * holds instance binding adapters; the app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
