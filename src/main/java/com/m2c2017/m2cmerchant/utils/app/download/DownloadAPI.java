package com.m2c2017.m2cmerchant.utils.app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads a file over DownloadMethodService, reporting progress to the listener. The download
 * runs on the calling thread (DownloadService's worker thread) and returns when it has finished.
 */
public class DownloadAPI {
    private final String mBaseUrl;
    private final DownloadProgressListener mListener;

    public DownloadAPI(String baseUrl, DownloadProgressListener listener) {
        mBaseUrl = baseUrl;
        mListener = listener;
    }

    /**
     * Fetches url into outputFile, then runs onFinished and reports the file to observer
     * (onNext, onComplete). Any failure goes to observer.onError.
     */
    public void downloadAPK(String url, final File outputFile, Action onFinished, Observer<File> observer) {
        observer.onSubscribe(Disposables.empty());
        try {
            // The body is written inside map: once blockingFirst has its item it disposes the
            // call, which would close the stream.
            createService().download(url)
                    .map(new Function<ResponseBody, File>() {
                        @Override
                        public File apply(ResponseBody body) throws Exception {
                            try {
                                writeFile(body.byteStream(), outputFile);
                            } finally {
                                body.close();
                            }
                            return outputFile;
                        }
                    })
                    .blockingFirst();
            onFinished.run();
        } catch (Throwable e) {
            observer.onError(e);
            return;
        }
        observer.onNext(outputFile);
        observer.onComplete();
    }

    private DownloadMethodService createService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // No transparent gzip, so the reported length is the file's length.
                        Response response = chain.proceed(chain.request().newBuilder()
                                .header("Accept-Encoding", "identity")
                                .build());
                        // An error page is not the file: no progress is reported for it.
                        if (!response.isSuccessful() || response.body() == null) {
                            return response;
                        }
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), mListener))
                                .build();
                    }
                })
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadMethodService.class);
    }

    private static void writeFile(InputStream in, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
