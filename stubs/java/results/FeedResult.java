// Stand-in for the result type of the feed library that data.feed.ItemFeed comes from (not served).
package results;

/** What one fetch of an ItemFeed delivers; nothing in this build reads its contents. */
public interface FeedResult {
}
