/*
 * Holds one lazily built Retrofit service for the app's server. getInstance() builds it on the
 * first call from ApiUrls.BASE_URL with a Gson converter and returns that same service afterwards.
 * The nested interface declares the multipart video upload and the form-encoded audio and subtitle
 * request, and both take headers supplied by the caller.
 */
package network;

import com.fenlanor.modules.models.BucketVideoDetailRetrofit;
import com.google.gson.JsonObject;

import java.util.Map;

import api.ApiUrls;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The Retrofit calls of the app, on the same server as ApiUrls (paths relative to its base URL):
 * the dubbing service's video upload and the media-track download's quota update.
 */
public final class ApiClient {
    /**
     * Created on first use and then cached for the life of the process; it is read and written
     * only inside the synchronized getInstance.
     */
    private static ApiService service;

    private ApiClient() {
    }

    public interface ApiService {
        /** The server keeps the video and answers the paths of its MP4 and extracted WAV audio. */
        @Multipart
        @POST("api/download_video")
        Call<BucketVideoDetailRetrofit> uploadVideo(@HeaderMap Map<String, String> headers,
                                                    @PartMap Map<String, RequestBody> params,
                                                    @Part MultipartBody.Part video);

        /**
         * Sends params as form fields, and the answer arrives as a raw Gson JsonObject rather than
         * as a model class.
         */
        @FormUrlEncoded
        @POST("api/download_audio_subtitle")
        Call<JsonObject> downloadAudioSubtitle(@HeaderMap Map<String, String> headers,
                                               @FieldMap Map<String, String> params);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a service.
     */
    public static synchronized ApiService getInstance() {
        if (service == null) {
            // Retrofit rejects a base URL that does not end in '/', and it resolves the relative
            // paths above against that base URL.
            service = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
