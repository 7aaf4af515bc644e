/*
 * Builds a multipart/form-data body in memory. Each text field and then each file becomes a part
 * that opens with the boundary line, and the body ends with the closing boundary.
 * getBodyContentType announces the same boundary string that getBody writes, so the two must stay
 * in step.
 */
package network;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import parser.ClassParser;

/**
 * A multipart/form-data POST: text fields and file parts, the answer parsed like ApiRequest's.
 */
public class MultipartRequest<T> extends ApiRequest<T> {
    /**
     * A random UUID for each request makes it unlikely that the boundary appears inside a field
     * value or inside a file's bytes.
     */
    private final String boundary = "----fenlanor" + UUID.randomUUID();
    private final Map<String, String> fields;
    private final Map<String, File> files;

    public MultipartRequest(String url, Class<T> responseClass, Map<String, String> fields, Map<String, File> files,
                            Response.Listener<T> listener, Response.ErrorListener errorListener, ClassParser<T> parser) {
        super(Method.POST, url, responseClass, fields, listener, errorListener, parser);
        this.fields = fields;
        this.files = files;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // For example, the field title=Hi becomes "--" + boundary, then the line
                    // Content-Disposition: form-data; name="title", then an empty line, then Hi,
                    // with each line ending in CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                            + "\"\r\n\r\n" + field.getValue() + "\r\n");
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    // The type is guessed from the file name only, never from the file's contents.
                    String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: "
                            + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    // Each file is read whole into memory, so the size of the body grows with the
                    // size of the files.
                    out.write(Files.readAllBytes(file.getValue().toPath()));
                    write(out, "\r\n");
                }
            }
            // The two trailing dashes after the boundary mark the end of the multipart body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody cannot throw a checked IOException, so an unreadable file is rethrown as an
            // unchecked exception.
            throw new IllegalStateException("Could not read a file part", e);
        }
        return out.toByteArray();
    }

    /**
     * The part headers and the field text are written as UTF-8.
     */
    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
