// Stand-in for the Speech SDK's HttpClient, which only its Android AAR holds; the build uses the
// SDK's jar (for its Linux natives), which has no such class.
package com.microsoft.cognitiveservices.speech.util;

import java.net.MalformedURLException;
import java.net.URL;

/** Runs the SDK's HTTP requests (util.HttpRequestTask) and takes back their results. */
public class HttpClient {
    public URL newUrl(String url) throws MalformedURLException {
        return new URL(url);
    }

    /**
     * Takes the result of the request callbackId. In the SDK this hands it to the native speech
     * engine, which this build does not have; a subclass that wants the result overrides this.
     */
    public void dispatchCallback(String callbackId, int statusCode, String[] headers, byte[] body) {
    }
}
