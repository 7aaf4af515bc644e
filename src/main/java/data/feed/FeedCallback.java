package data.feed;

/**
 * Callback an ItemFeed is given with setCallback; nothing in this build calls it yet, so it
 * declares no methods.
 */
public interface FeedCallback {
}
