package grpc.transport;

import io.grpc.internal.GrpcUtil;
import io.grpc.internal.TransportFrameUtil;

import java.util.ArrayList;
import java.util.List;

import tg.h0_2;
import tg.t0_2;

/**
 * Utility class to build the request headers of a call.
 */
class GrpcRequestHeaders {

    public static final wg.d_2 SCHEME_HTTPS =
            new wg.d_2(wg.d_2.g, "https");
    public static final wg.d_2 SCHEME_HTTP =
            new wg.d_2(wg.d_2.g, "http");

    public static final wg.d_2 METHOD_POST =
            new wg.d_2(wg.d_2.e, "POST");
    public static final wg.d_2 METHOD_GET =
        new wg.d_2(wg.d_2.e, "GET");

    public static final wg.d_2 CONTENT_TYPE_GRPC = new wg.d_2(
          GrpcUtil.i.d(), "application/grpc");

    public static final wg.d_2 TE_TRAILERS =
            new wg.d_2("te", "trailers");

    /**
     * Builds the HTTP/2 header list for a call. The scheme, method, authority and path
     * pseudo-headers come first, as HTTP/2 requires them ahead of regular headers. Application
     * headers are added after.
     */
    public static List<wg.d_2>
                  createRequestHeaders(t0_2 firstGrpcHeader, String defaultPath, String authority, String userAgent, boolean useGet, boolean plaintext) {
        hb.n_2.p(firstGrpcHeader, "headers");
        hb.n_2.p(defaultPath, "defaultPath");
        hb.n_2.p(authority, "authority");

        // Discard any application supplied duplicates of the reserved headers
        firstGrpcHeader.e(GrpcUtil.i);
        firstGrpcHeader.e(GrpcUtil.j);
        firstGrpcHeader.e(GrpcUtil.k);

        // Seven fixed entries are added before the application headers.
        List<wg.d_2> rtp = new ArrayList<>(7 + h0_2.a(firstGrpcHeader));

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

        rtp.add(new wg.d_2(wg.d_2.h, authority));

        rtp.add(new wg.d_2(wg.d_2.f, defaultPath));

        // The key of GrpcUtil.k is also filtered out of the application headers, so only this
        // value is sent.
        rtp.add(new wg.d_2(GrpcUtil.k.d(), userAgent));

        rtp.add(CONTENT_TYPE_GRPC);

        rtp.add(TE_TRAILERS);

        byte[][] serilizedHeaders = TransportFrameUtil.d(firstGrpcHeader);

        // The serialized form alternates key and value, so entry i is a name and i + 1 its value.
        for (int i = 0; i < serilizedHeaders.length; i += 2) {

            okio.ByteString key = okio.ByteString.of(serilizedHeaders[i]);

            if (isAllowedHeader(key.J())) {
                okio.ByteString value = okio.ByteString.of(serilizedHeaders[i + 1]);
                rtp.add(new wg.d_2(key, value));
            }
        }

        return rtp;

    }

    private static boolean isAllowedHeader(String name) {
        // Discard any application supplied duplicates of the reserved headers
        return !(name.startsWith(":") || GrpcUtil.i.d().equalsIgnoreCase(name) || GrpcUtil.k.d().equalsIgnoreCase(name));
    }

}
