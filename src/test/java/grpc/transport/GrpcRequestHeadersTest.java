/*
 * Checks the header list that GrpcRequestHeaders.createRequestHeaders builds from call Metadata, a
 * path, an authority, a user agent and two flags.
 */
package grpc.transport;

import static org.junit.Assert.assertEquals;

import io.grpc.Metadata;
import io.grpc.okhttp.internal.framed.Header;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GrpcRequestHeadersTest {
    private static Metadata.Key<String> key(String name) {
        return Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER);
    }

    private static List<String> texts(List<Header> headers) {
        List<String> result = new ArrayList<>();
        for (Header header : headers) {
            result.add(header.name.utf8() + "=" + header.value.utf8());
        }
        return result;
    }

    @Test
    public void putsPseudoHeadersFirstAndDropsReservedOnes() {
        Metadata metadata = new Metadata();
        metadata.put(key("x-request-id"), "r-17");
        metadata.put(key("user-agent"), "app-supplied");
        metadata.put(key("content-type"), "text/plain");
        metadata.put(Metadata.Key.of("x-sig-bin", Metadata.BINARY_BYTE_MARSHALLER), new byte[]{1, 2, 3});

        // Pseudo-headers come first. Then the given user agent and application/grpc replace the
        // metadata's own user-agent and content-type, then comes te, then the remaining metadata
        // in insertion order. The -bin value shows bytes 1, 2, 3 as base64.
        assertEquals(List.of(":scheme=https", ":method=POST", ":authority=dub.example.test:443",
                        ":path=/dub.Videos/Merge", "user-agent=fenlanor/16", "content-type=application/grpc",
                        "te=trailers", "x-request-id=r-17", "x-sig-bin=AQID"),
                texts(GrpcRequestHeaders.createRequestHeaders(metadata, "/dub.Videos/Merge",
                        "dub.example.test:443", "fenlanor/16", false, false)));

        // Setting both flags turns the scheme to http and the method to GET.
        List<Header> plainGet = GrpcRequestHeaders.createRequestHeaders(new Metadata(), "/p", "a", "u", true, true);
        assertEquals(List.of(":scheme=http", ":method=GET"), texts(plainGet.subList(0, 2)));
    }
}
