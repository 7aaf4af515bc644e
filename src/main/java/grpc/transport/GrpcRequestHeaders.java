/*
 * Builds the HTTP/2 header list for an outgoing gRPC call. createRequestHeaders first strips
 * reserved keys from the caller's Metadata. It then adds seven fixed entries in order: scheme,
 * method, authority, path, user-agent, content-type and te. Last come the remaining application
 * headers that isAllowedHeader lets through. The shared Header constants are reused across calls.
 */
package grpc.transport;

import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Preconditions;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.okhttp.internal.framed.Header;

/**
 * Utility class to build the request headers of a call.
 */
class GrpcRequestHeaders {

    public static final Header SCHEME_HTTPS =
            new Header(Header.TARGET_SCHEME, "https");
    public static final Header SCHEME_HTTP =
            new Header(Header.TARGET_SCHEME, "http");

    public static final Header METHOD_POST =
            new Header(Header.TARGET_METHOD, "POST");
    public static final Header METHOD_GET =
        new Header(Header.TARGET_METHOD, "GET");

    public static final Header CONTENT_TYPE_GRPC = new Header(
          GrpcUtil.CONTENT_TYPE_KEY.name(), "application/grpc");

    public static final Header TE_TRAILERS =
            new Header("te", "trailers");

    /**
     * Changes the Metadata passed in: its content-type, te and user-agent entries are removed
     * before the list is built.
     */
    public static List<Header>
                  createRequestHeaders(Metadata firstGrpcHeader, String defaultPath, String authority, String userAgent, boolean useGet, boolean plaintext) {
        Preconditions.checkNotNull(firstGrpcHeader, "headers");
        Preconditions.checkNotNull(defaultPath, "defaultPath");
        Preconditions.checkNotNull(authority, "authority");

        // Discard any application supplied duplicates of the reserved headers
        firstGrpcHeader.discardAll(GrpcUtil.CONTENT_TYPE_KEY);
        firstGrpcHeader.discardAll(GrpcUtil.TE_HEADER);
        firstGrpcHeader.discardAll(GrpcUtil.USER_AGENT_KEY);

        // Seven is the number of fixed entries added below, so the list fits every header without
        // growing.
        List<Header> rtp = new ArrayList<>(7 + InternalMetadata.headerCount(firstGrpcHeader));

        if (plaintext) {
            rtp.add(SCHEME_HTTP);
        } else {
            rtp.add(SCHEME_HTTPS);
        }

        if (useGet) {
            rtp.add(METHOD_GET);
        } else {
            rtp.add(METHOD_POST);
        }

        rtp.add(new Header(Header.TARGET_AUTHORITY, authority));

        rtp.add(new Header(Header.TARGET_PATH, defaultPath));

        // The user-agent key is also filtered out of the application headers, so only this
        // value is sent.
        rtp.add(new Header(GrpcUtil.USER_AGENT_KEY.name(), userAgent));

        rtp.add(CONTENT_TYPE_GRPC);

        rtp.add(TE_TRAILERS);

        // The array alternates name and value, so index i holds a name and i + 1 holds its value,
        // which is why the loop steps by two.
        byte[][] serilizedHeaders = TransportFrameUtil.toHttp2Headers(firstGrpcHeader);

        for (int i = 0; i < serilizedHeaders.length; i += 2) {

            okio.ByteString key = okio.ByteString.of(serilizedHeaders[i]);

            // Drops pseudo-headers, any name starting with a colon such as :path, as well as any
            // remaining content-type or user-agent, compared case-insensitively.
            if (isAllowedHeader(key.utf8())) {
                okio.ByteString value = okio.ByteString.of(serilizedHeaders[i + 1]);
                rtp.add(new Header(key, value));
            }
        }

        return rtp;

    }

    private static boolean isAllowedHeader(String name) {
        // Discard any application supplied duplicates of the reserved headers
        return !(name.startsWith(":") || GrpcUtil.CONTENT_TYPE_KEY.name().equalsIgnoreCase(name) || GrpcUtil.USER_AGENT_KEY.name().equalsIgnoreCase(name));
    }

}
