// Stand-in for the file downloader library the app calls FileDownloader (scrambled n4.*; not served).
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One download: the file grows as dirPath/fileName.part and takes its name once complete. */
public class DownloadRequest {
    private enum State { RUNNING, PAUSED, CANCELLED, FINISHED }

    private final String url;
    private final File part;
    private final File target;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object transfer = new Object();
    private int id;
    private volatile State state;
    /** Counts the runs: a resume starts a new one, which waits for the paused one to end. */
    private volatile int run;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    private DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.target = new File(dirPath, fileName);
        this.part = new File(dirPath, fileName + ".part");
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        id = FileDownloader.register(this);
        run();
        return id;
    }

    private synchronized void run() {
        state = State.RUNNING;
        int thisRun = ++run;
        FileDownloader.executor.execute(() -> {
            synchronized (transfer) {
                download(thisRun);
            }
        });
    }

    synchronized void pause() {
        if (state == State.RUNNING) state = State.PAUSED;
    }

    synchronized void resume() {
        if (state == State.PAUSED) run();
    }

    synchronized void cancel() {
        State before = state;
        state = State.CANCELLED;
        // a running download sees the new state and stops itself
        if (before == State.PAUSED) cancelled();
    }

    private void download(int thisRun) {
        post(() -> { if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume(); });
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            long offset = part.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(FileDownloader.config.connectTimeout);
            connection.setReadTimeout(FileDownloader.config.readTimeout);
            if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            if (code >= 400) {
                String message = readText(connection.getErrorStream());
                finish(() -> onDownloadListener.onError(new DownloadError(code, message)));
                return;
            }
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? offset : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                for (int n; state == State.RUNNING && thisRun == run && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (stopped(thisRun)) return;
            reportProgress(done, total);
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("Cannot move " + part + " to " + target);
            }
            finish(() -> onDownloadListener.onDownloadComplete());
        } catch (IOException e) {
            if (!stopped(thisRun)) finish(() -> onDownloadListener.onError(new DownloadError(e)));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** After the transfer loop: tells of a pause or cancel that stopped it, or of a newer run. */
    private synchronized boolean stopped(int thisRun) {
        if (thisRun != run) {
            return true;
        }
        if (state == State.PAUSED) {
            post(() -> { if (onPauseListener != null) onPauseListener.onPause(); });
            return true;
        }
        if (state == State.CANCELLED) {
            cancelled();
            return true;
        }
        return false;
    }

    private void cancelled() {
        part.delete();
        FileDownloader.requests.remove(id);
        post(() -> { if (onCancelListener != null) onCancelListener.onCancel(); });
    }

    private void reportProgress(long done, long total) {
        Progress progress = new Progress(done, total);
        post(() -> { if (onProgressListener != null) onProgressListener.onProgress(progress); });
    }

    private void finish(Runnable callback) {
        state = State.FINISHED;
        FileDownloader.requests.remove(id);
        post(() -> { if (onDownloadListener != null) callback.run(); });
    }

    private void post(Runnable callback) {
        main.post(callback);
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) return null;
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1 && bytes.size() < 65536; ) bytes.write(buffer, 0, n);
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
