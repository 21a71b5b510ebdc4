/*
 * Builds one shared Retrofit instance for the app's HTTP API and hands out API proxies from it.
 * The instance is created lazily on the first getInstance call through a holder class. Its OkHttp
 * client retries on connection failure and attaches the current GlobalInfo session id as a Cookie
 * header. Responses are parsed with Gson, and calls are adapted to RxJava.
 */
package com.business.a278school.util;

import android.text.TextUtils;
import android.util.Log;

import com.business.a278school.GlobalInfo;
import com.business.a278school.httpservice.API;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    Retrofit retrofit;

    public static ApiManager getInstance() {
        return ApiManager.ApiHolder.apiManager;
    }

    /**
     * The JVM initializes this nested class only on its first access, so the single ApiManager is
     * created lazily and thread-safely without explicit locking.
     */
    static class ApiHolder {
        private static ApiManager apiManager = new ApiManager();
    }

    private ApiManager() {
        // The api.base system property overrides the base URL; without it the built-in default
        // address is used.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base", "http://203.0.113.10:9802/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(genericClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-mm-dd' T'HH:mm:ss").create()))
                .build();
    }

    public static OkHttpClient genericClient() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("TAG", message);
            }
        });

        // Sends the current session id as the Cookie header on every request
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The session is read per request rather than when the client is built, so a later
                // login takes effect without rebuilding the client. A null or empty session sends
                // an empty Cookie header.
                String session = GlobalInfo.sessionId;
                session = TextUtils.isEmpty(session) ? "" : session;
                Request request = originalRequest.newBuilder()
                        .addHeader("Cookie", session)
                        .build();
                return chain.proceed(request);
            }
        };

        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before the Cookie header is attached.
        return new OkHttpClient
                .Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
    }

    /**
     * Each call asks Retrofit for a new proxy of the API interface; all such proxies share this
     * instance's client, converter and call adapter.
     */
    public API getUserApi() {
        return retrofit.create(API.class);
    }
}
