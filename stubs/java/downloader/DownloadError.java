// Stand-in for the file downloader library the app calls FileDownloader (scrambled n4.*; not served).
package downloader;

/** Why a download failed: the server answered an error status, or the connection failed. */
public class DownloadError {
    private final boolean serverError;
    private final int responseCode;
    private final String serverErrorMessage;
    private final Exception connectionException;

    DownloadError(int responseCode, String serverErrorMessage) {
        this.serverError = true;
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = null;
    }

    DownloadError(Exception connectionException) {
        this.serverError = false;
        this.responseCode = 0;
        this.serverErrorMessage = null;
        this.connectionException = connectionException;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionException != null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Exception getConnectionException() {
        return connectionException;
    }
}
