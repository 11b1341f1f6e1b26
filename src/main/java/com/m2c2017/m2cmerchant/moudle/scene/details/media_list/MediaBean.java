package com.m2c2017.m2cmerchant.moudle.scene.details.media_list;

/**
 * One media (or merchant) bound to a scene. contractStatus 0 合约未生效, 1 合约中, 2 合约过期,
 * 3 合约终止.
 */
public class MediaBean {
    private String mediaName;
    private int contractStatus;

    public String getMediaName() {
        return mediaName;
    }

    public int getContractStatus() {
        return contractStatus;
    }
}
