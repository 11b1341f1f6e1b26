/*
 * Retrofit service with one streamed GET whose full URL is given per call, delivering the raw body
 * through an RxJava Observable.
 */
package com.m2c2017.m2cmerchant.utils.app.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadMethodService {


    /**
     * 下载文件
     * @Url 传入完整地址，适用于多个baseurl的情况
     * 以ResponseBody运送二进制数据
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
