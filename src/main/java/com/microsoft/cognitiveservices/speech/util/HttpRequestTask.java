/*
 * Performs one HTTP request on whatever thread runs it and passes the outcome to the HttpClient it
 * was built with. The constructor opens a connection to client.newUrl(url), sets the method and
 * body mode, and copies the packed request headers onto it. run() then writes the body, reads the
 * status, the response headers and the response bytes, disconnects, and in every case hands them
 * to client.dispatchCallback with the callbackId. The connection is created in the constructor and
 * is disconnected at the end of run().
 */
package com.microsoft.cognitiveservices.speech.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// task that performs an http request and reports the result to the http client
class HttpRequestTask implements Runnable {

	private HttpURLConnection connection;
	private byte[] body;
	private String callbackId;
	private final HttpClient client;

	// ctor for http request task
	HttpRequestTask(HttpClient client, String url, String method, byte[] body, String callbackId, int[] headerLengths, byte[] headerData) throws IOException {
		this.client = client;
		// openConnection does not contact the server; the connection is made when run() writes the
		// body or asks for the response code.
		this.connection = (HttpURLConnection)client.newUrl(url).openConnection();
		this.connection.setRequestMethod(method);
		this.body = body;
		// With an empty body, no output stream is opened and the request goes out without a body.
		if (this.body.length > 0) {
			// A fixed length lets HttpURLConnection stream the body without buffering it and send
			// a Content-Length equal to body.length.
			this.connection.setFixedLengthStreamingMode(this.body.length);
			this.connection.setDoOutput(true);
		}
		this.callbackId = callbackId;
		// j is the read offset into headerData; it moves past each key and then each value in
		// turn.
		int j = 0;
		// headerLengths holds key and value lengths in pairs, and headerData holds all keys and
		// values back to back in UTF-8. For example, lengths {4,3} over "Hostabc" set the header
		// "Host: abc". A trailing unpaired length is ignored.
		for (int i = 0; i + 1 < headerLengths.length; i += 2) {
			String key = new String(headerData, j, headerLengths[i], StandardCharsets.UTF_8);
			j += headerLengths[i];
			String value = new String(headerData, j, headerLengths[i+1], StandardCharsets.UTF_8);
			j += headerLengths[i+1];
			this.connection.setRequestProperty(key, value);
		}
	}

	@Override
	public void run() {
		// These defaults are what the callback receives for any step not reached before a failure:
		// status 0, no headers, an empty body.
		int statusCode = 0;
		String[] headers = {};
		byte[] responseData = {};
		try {
			if (this.body.length > 0) {
				OutputStream writer = this.connection.getOutputStream();
				writer.write(this.body);
			}
			statusCode = this.connection.getResponseCode();
			Map<String, List<String>> headerFields = this.connection.getHeaderFields();
			// A flat list that alternates key and value, the same pairing the constructor reads
			// from headerLengths.
			Vector<String> allHeaders = new Vector<String>();
			for (Map.Entry<String, List<String>> headerField : headerFields.entrySet()) {
				if (headerField.getKey() != null) {
					for (String value : headerField.getValue()) {
						allHeaders.add(headerField.getKey());
						allHeaders.add(value);
					}
				}
			}
			// Null keys, such as the status line, are skipped. A header with several values
			// becomes one key/value pair per value.
			headers = allHeaders.toArray(headers);
			BufferedInputStream input;
			// Responses with status 300 or above are read from the error stream instead of the
			// input stream.
			if (statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
				input = new BufferedInputStream(this.connection.getErrorStream());
			}
			else {
				input = new BufferedInputStream(this.connection.getInputStream());
			}
			// The body is read in chunks of up to 1024 bytes until read returns -1, and each chunk
			// is copied to its exact size. For example, 2500 bytes read as 1024, 1024 and 452 give
			// three parts and a responseLength of 2500.
			final int bufferSize = 1024;
	    	byte[] buffer = new byte[bufferSize];
			Vector<byte[]> responseParts = new Vector<byte[]>();
			int responseLength = 0;
			for (;;) {
				int bytesRead = input.read(buffer, 0, bufferSize);
				if (bytesRead < 0) {
					break;
				}
				if (bytesRead > 0) {
					responseParts.add(Arrays.copyOfRange(buffer, 0, bytesRead));
					responseLength += bytesRead;
				}
			}
			// The parts are joined in order into one array of exactly responseLength bytes.
			responseData = new byte[responseLength];
			int i = 0;
			for (byte[] part : responseParts) {
				for (byte b : part) {
					responseData[i++] = b;
				}
			}
		}
		catch (Exception e) {
			// swallow Exception; the callback below still reports the status code reached so far
		}
		finally {
			this.connection.disconnect();
		}
		// This runs after disconnect, even when the request failed. In that case statusCode stays
		// 0 unless the response code had already been read.
		this.client.dispatchCallback(this.callbackId, statusCode, headers, responseData);
	}

}
