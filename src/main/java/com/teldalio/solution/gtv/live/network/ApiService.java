/*
 * Retrofit endpoints relative to ApiClient.BASE_URL: the IP echo, and the main response, whose
 * three arguments go out as the app_id, key and version query parameters.
 */
package com.teldalio.solution.gtv.live.network;

import com.teldalio.solution.gtv.live.models.ResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /** The caller's IP address as the server sees it, as plain text. */
    @GET("ip")
    Call<String> getIp();

    @GET("api/response.json")
    Call<ResponseModel> getResponseModel(@Query("app_id") String appId, @Query("key") String key,
                                         @Query("version") String version);
}
