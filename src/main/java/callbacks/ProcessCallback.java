/*
 * Listener that a screen registers to follow a dubbing job from its start to its result, or to one
 * of several failure paths.
 */
package callbacks;

import com.fenlanor.modules.models.VideoDetail;

/**
 * Progress of one dubbing job, told by LongRunningAzureRecognizeService (static progressListener)
 * to the screen that started it. Steps run 1 to 6 (see the service); the failure calls differ in
 * what they carry: an exception, an error object with a text for the user, or any failure object.
 */
public interface ProcessCallback {
    void onStarted();

    /**
     * step is the job's stage number, 1 to 6, with a text describing that stage.
     */
    void onStep(int step, String message);

    /**
     * Same four values, in the same order, as EtaListener.onEtaUpdate.
     */
    void onEtaUpdate(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes);

    void onComplete(VideoDetail videoDetail);

    void onError(Exception exception);

    /** showDialog true: message is meant for the user as it is; false: a generic text is shown. */
    void onErrorWithMessage(Object error, String message, boolean showDialog);

    /**
     * Carries only the failure object, with no text for the user.
     */
    void onErrorMessage(Object failure);

    /** The server refused the job (HTTP 302): force closes the progress dialog. */
    void onRetryRequired(boolean force);

    /** Follows onRetryRequired: the user has too few minutes left for the video. */
    void onFinished();
}
