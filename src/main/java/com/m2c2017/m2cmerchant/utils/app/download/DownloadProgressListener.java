/*
 * Callback receiving bytes read, total byte count and a finished flag.
 */
package com.m2c2017.m2cmerchant.utils.app.download;

/**
 * 监听器接口，用来报告下载的进度信息
 */

public interface DownloadProgressListener {

    void update(long read, long count, boolean done);

}
