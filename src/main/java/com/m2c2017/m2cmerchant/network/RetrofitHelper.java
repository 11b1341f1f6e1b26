/*
 * Gives out one cached Retrofit service, keyed by the environment it was built for. Each call to
 * getNetWorkService rereads the stored environment and rebuilds the client when it differs, so a
 * switch made in ChangeEnvWindow applies to the next request. getDetailsBaseUrl and getApiBaseUrl
 * map the same environment names to string resources.
 */
package com.m2c2017.m2cmerchant.network;

import android.content.Context;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.service.NetWorkService;
import com.m2c2017.m2cmerchant.utils.SP;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service for the current environment ("DEV", "LOCAL", "TEST" or "FINAL", stored
 * by ChangeEnvWindow in the default SP under "environment"). The service is cached and rebuilt
 * when the stored environment changes.
 */
public class RetrofitHelper {
    public static final String ENV_DEV = "DEV";
    public static final String ENV_LOCAL = "LOCAL";
    public static final String ENV_TEST = "TEST";
    public static final String ENV_FINAL = "FINAL";
    private static final String KEY_ENVIRONMENT = "environment";

    /**
     * These two fields work as a pair: sServiceEnv records the environment that sService was built
     * for.
     */
    private static NetWorkService sService;
    private static String sServiceEnv;

    /**
     * Synchronized so that concurrent callers cannot build two services or read sService and
     * sServiceEnv while they are half updated.
     */
    public static synchronized NetWorkService getNetWorkService() {
        String env = getCurEnvironment();
        // Example: the service is built for "FINAL", then "TEST" is stored. The next call sees
        // "TEST" differ from sServiceEnv and builds a new client with the test base URL.
        if (sService == null || !env.equals(sServiceEnv)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            sService = new Retrofit.Builder()
                    .baseUrl(getApiBaseUrl(env))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(M2CApplication.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetWorkService.class);
            // Recorded only after the build succeeds, so a build that throws leaves the old pair
            // together.
            sServiceEnv = env;
        }
        return sService;
    }

    /**
     * Base URL of the H5 pages for the current environment, ending with "/".
     */
    public static String getDetailsBaseUrl() {
        Context context = M2CApplication.getContext();
        switch (getCurEnvironment()) {
            case ENV_DEV:
                return context.getString(R.string.page_url_dev);
            case ENV_LOCAL:
                return context.getString(R.string.page_url_local);
            case ENV_TEST:
                return context.getString(R.string.page_url_test);
            default:
                return context.getString(R.string.page_url_final);
        }
    }

    /**
     * The stored environment; "FINAL" when none or an unknown one is stored.
     */
    public static String getCurEnvironment() {
        // Reads the value fresh on every call with no caching, so a change to the stored value is
        // picked up at once.
        String env = SP.getDefaultSP().getString(KEY_ENVIRONMENT, ENV_FINAL);
        // Any unknown stored value, such as a misspelled name, falls back to "FINAL" instead of
        // reaching the URL switches.
        if (ENV_DEV.equals(env) || ENV_LOCAL.equals(env) || ENV_TEST.equals(env)) {
            return env;
        }
        return ENV_FINAL;
    }

    /**
     * Takes the environment as an argument, so the URL matches the env value saved in sServiceEnv
     * even if the stored value changes meanwhile.
     */
    private static String getApiBaseUrl(String env) {
        Context context = M2CApplication.getContext();
        switch (env) {
            case ENV_DEV:
                return context.getString(R.string.api_url_dev);
            case ENV_LOCAL:
                return context.getString(R.string.api_url_local);
            case ENV_TEST:
                return context.getString(R.string.api_url_test);
            default:
                return context.getString(R.string.api_url_final);
        }
    }
}
