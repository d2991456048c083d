/*
 * Builds the Retrofit instance that ApiService calls go through, on port 8089 of HOST. The scalars
 * converter is registered before the Gson one, so a String return type such as getIp's is read as
 * plain text instead of being parsed as JSON.
 */
package com.teldalio.solution.gtv.live.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /** The host of the app's servers, which the connection check pings too. */
    public static final String HOST = "127.0.0.1";
    public static final String BASE_URL = "http://" + HOST + ":8089/";

    public static Retrofit getClient() {
        // Each call builds a fresh Handler and Retrofit, so nothing is cached between calls.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks reach the views on the main thread, whatever the VM.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /** The IP echo runs on the same server as the API. */
    public static Retrofit getIpClient() {
        // Returns a separate instance on the same base URL, so getIp resolves against it as /ip.
        return getClient();
    }
}
