/*
 * Handles the result of an asynchronous JSON file read of downloaded voice-clone data and passes
 * it on to LongRunningAzureRecognizeService. On success it first deletes both files it was given,
 * then parses the text into a list of SpeechMessage with Gson and hands it to processResponses.
 * Null text and read exceptions are logged, reported as analytics events and forwarded to the
 * service's static progressListener when one is set.
 */
package com.fenlanor.service;

import app.data.ErrorLogger;
import app.data.JsonFileReader;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

class VoiceCloneCallback implements JsonFileReader.ReadListener {
    final LongRunningAzureRecognizeService service;
    final File sourceFile;
    final File targetFile;

    /**
     * The first file is kept as sourceFile and the second as targetFile; onSuccess deletes both
     * before it looks at the data.
     */
    VoiceCloneCallback(LongRunningAzureRecognizeService service, File file, File file2) {
        this.service = service;
        this.sourceFile = file;
        this.targetFile = file2;
    }

    @Override
    public void onError(Exception exception) {
        ErrorLogger.logErrorTagged(LongRunningAzureRecognizeService.TAG, "processDownloadedVoiceCloneData: Error in readJsonFromFileAsync function.");
        this.service.logAnalyticsEvent("processDownloadedVoiceCloneData: Exception while reading decompressed json data");
        // progressListener is a static field on the service and may be null, so the error is only
        // forwarded when a listener is set.
        if (LongRunningAzureRecognizeService.progressListener != null) {
            LongRunningAzureRecognizeService.progressListener.onErrorWithMessage(exception, "Error in readJsonFromFileAsync function.", false);
        }
    }

    @Override
    public void onSuccess(String str) {
        // Cleanup runs before the null check, so both files are gone even when the read produced
        // no data; File.delete reports failure by returning false, and the catch only covers
        // exceptions such as a denied security check.
        try {
            if (this.sourceFile.exists()) {
                this.sourceFile.delete();
            }
            if (this.targetFile.exists()) {
                this.targetFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (str != null) {
            this.service.logAnalyticsEvent("processDownloadedVoiceCloneData: Decompressed json file reading successful");
            // The TypeToken subclass keeps the element type SpeechMessage at runtime, which a
            // plain List.class could not give Gson.
            List list = (List) new Gson().fromJson(str, new SpeechMessageListType(this).getType());
            this.service.processResponses(list);
        } else {
            this.service.logAnalyticsEvent("processDownloadedVoiceCloneData: Decompressed json file reading data null");
            ErrorLogger.logErrorTagged(LongRunningAzureRecognizeService.TAG, "processDownloadedVoiceCloneData: Error in readJsonFromFileAsync function, data is null.");
            if (LongRunningAzureRecognizeService.progressListener != null) {
                LongRunningAzureRecognizeService.progressListener.onError(new Exception("Error in readJsonFromFileAsync function, data is null."));
            }
        }
    }
}
