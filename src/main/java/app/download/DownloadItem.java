/*
 * Plain data holder whose public fields Gson maps by name to and from the work input JSON.
 */
package app.download;

/**
 * The video download work item: DownloadVideoBroadcastReceiver writes it with Gson into the work
 * input ("mydata") and DownloadVideoWorker reads it back.
 */
public class DownloadItem {
    public int videoId;
    public String fileName;
    public String urlToDownload;
}
