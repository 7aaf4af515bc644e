// Stand-in for the file downloader library the app calls FileDownloader (scrambled n4.*; not served).
package downloader;

public class DownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private DownloaderConfig(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(readTimeout, connectTimeout);
        }
    }
}
