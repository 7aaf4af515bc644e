// Stand-in for the file downloader library the app calls FileDownloader (scrambled n4.*; not served).
package downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
