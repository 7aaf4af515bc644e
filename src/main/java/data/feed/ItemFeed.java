package data.feed;

import results.FeedResult;
import com.google.android.gms.tasks.Task;

/**
 * A feed source whose fetches complete as Task results, with a separately set callback.
 */
public interface ItemFeed {
    /**
     * Fetches items.
     *
     * @param moreContents flag passed to the fetch
     * @return task with the fetched result
     */
    Task<FeedResult> fetchItems(final boolean moreContents);

    /**
     * Set callback.
     *
     * @param callback the callback object
     */
    void setCallback(FeedCallback callback);
}
