// Stand-in for the file downloader library the app calls FileDownloader (scrambled n4.*; not served).
// It downloads over HTTP (HttpURLConnection) on background threads into dirPath/fileName and calls
// the request's listeners on the main looper. Each download gets an id for pause, resume and cancel.
package downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloader {
    static volatile DownloaderConfig config = DownloaderConfig.newBuilder().build();
    static final ExecutorService executor = Executors.newCachedThreadPool();
    /** Downloads started and not yet finished, failed or cancelled. */
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    public static void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.cancel();
    }

    public static void cancelAll() {
        for (DownloadRequest request : requests.values()) {
            request.cancel();
        }
    }

    static int register(DownloadRequest request) {
        int id = ids.incrementAndGet();
        requests.put(id, request);
        return id;
    }
}
