package com.pelridor.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelridor.R;
import com.pelridor.app.AppName;
import com.wg.framework.util.AppSetting;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients. The base URL is the "base_url" preference, else R.string.base_url;
 * the V3 clients use the same one. The WithHeader clients send the "session_token" preference as
 * the Authorization header. Scalars comes before Gson so that Call<String> gets the raw text.
 * Callbacks are delivered on the main thread, as Retrofit does on a device.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * Shared by every client, so they share one connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Retrofit getClient() {
        return build(AppName.getAppContext(), okHttpClient);
    }

    public Retrofit getClientV3() {
        return getClient();
    }

    public Retrofit getClientWithHeader(Context context) {
        final String token = AppSetting.getStringSharedPref(context, "session_token", "");
        return build(context, okHttpClient.newBuilder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("Authorization", token).build())).build());
    }

    public Retrofit getClientWithHeaderV3(Context context) {
        return getClientWithHeader(context);
    }

    /**
     * The server's base URL: the "base_url" preference, else R.string.base_url.
     */
    public static String getBaseUrl(Context context) {
        return AppSetting.getStringSharedPref(context, "base_url", context.getString(R.string.base_url));
    }

    private Retrofit build(Context context, OkHttpClient client) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
