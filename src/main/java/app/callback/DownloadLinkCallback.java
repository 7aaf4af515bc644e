/*
 * Listener for one share-link build: onStart first, then either the short link or a failure
 * message.
 */
package app.callback;

/**
 * Progress of AppUtils.createShareLink: onStart before the link is built, then onSuccess with the
 * short link or onError with the failure message.
 */
public interface DownloadLinkCallback {
    void onStart();

    void onSuccess(String link);

    void onError(String message);
}
