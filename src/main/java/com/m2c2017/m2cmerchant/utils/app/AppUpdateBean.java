package com.m2c2017.m2cmerchant.utils.app;

import java.io.Serializable;

/**
 * The available update (getAppUpg content: versionNo, url, isRedirect 1 = open url in the
 * browser, isMust 1 = mandatory, upgTip) plus the local download state (sizes in bytes,
 * progress in %).
 */
public class AppUpdateBean implements Serializable {
    private String versionNo;
    private String url;
    private int isRedirect;
    private int isMust;
    private String upgTip;
    private long totalFileSize;
    private long currentFileSize;
    private int progress;

    public String getVersionNo() {
        return versionNo;
    }

    public String getUrl() {
        return url;
    }

    public int getIsRedirect() {
        return isRedirect;
    }

    public int getIsMust() {
        return isMust;
    }

    public String getUpgTip() {
        return upgTip;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
