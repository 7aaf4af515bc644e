/*
 * A Volley request that carries a form map, a header map and a ClassParser. Volley calls
 * getHeaders and getParams while building the request, then parseNetworkResponse on a worker
 * thread, then deliverResponse with the parsed value. A parse failure becomes a ParseError for the
 * error listener.
 */
package network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import parser.ClassParser;

/**
 * A request to the app's server: form-encoded params (each value sent as String.valueOf), the
 * JSON answer turned into T by the parser. An answer outside 2xx reaches the error listener as a
 * VolleyError whose networkResponse holds the status and body. The class argument only fixes T.
 */
public class ApiRequest<T> extends Request<T> {
    private final Map<String, ?> params;
    private final Response.Listener<T> listener;
    private final ClassParser<T> parser;
    /**
     * Headers accumulate here: setAuthToken and setHeaders both add to this map, and a later value
     * for the same key replaces the earlier one.
     */
    private final Map<String, String> headers = new HashMap<>();

    public ApiRequest(String url, Class<T> responseClass, Map<String, ?> params, Response.Listener<T> listener,
                      Response.ErrorListener errorListener, ClassParser<T> parser) {
        this(Method.POST, url, responseClass, params, listener, errorListener, parser);
    }

    public ApiRequest(int method, String url, Class<T> responseClass, Map<String, ?> params, Response.Listener<T> listener,
                      Response.ErrorListener errorListener, ClassParser<T> parser) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
        this.parser = parser;
        // The same 30 s the app gives its downloader; no silent second try of a POST.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    /** Sends the session token as "Authorization: Bearer <token>". */
    public void setAuthToken(String token) {
        headers.put("Authorization", "Bearer " + token);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the map itself, holding whatever setAuthToken and setHeaders have put in it.
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // For a POST, Volley form-encodes this map into the body. A null params map gives an empty
        // form, and a null value is sent as the text "null" because of String.valueOf.
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return form;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none. parseCacheHeaders lets Volley cache the answer according to its response
            // headers.
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(parser.parse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception, including an unknown charset name or malformed JSON, becomes a
            // ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
