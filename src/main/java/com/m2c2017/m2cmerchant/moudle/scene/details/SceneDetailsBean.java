/*
 * Holds the details of one scene as Gson fills them from the answer content, including the lists
 * of goods, media and salesmen tied to the scene.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details;

import java.util.List;

/**
 * Details of one scene. Times are epoch milliseconds (endTime 0 = no limit); platformType 0 = H5,
 * other = APP; sceneStatus 0 未生效, 1 生效中, 2 已失效.
 */
public class SceneDetailsBean {
    private String sceneName;
    private long startTime;
    /**
     * A value of 0 means there is no limit, so date formatting has to treat it separately instead
     * of showing the epoch.
     */
    private long endTime;
    private int platformType;
    private int sceneStatus;
    /**
     * Gson leaves a list null when the answer omits it, so callers check for null before using
     * size or iterating.
     */
    private List<String> goodsIdList;
    private List<String> channelMediaNoList;
    private List<String> sceneMediaNoList;
    private List<String> salesmanUserIdList;

    public String getSceneName() {
        return sceneName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPlatformType() {
        return platformType;
    }

    public int getSceneStatus() {
        return sceneStatus;
    }

    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public List<String> getChannelMediaNoList() {
        return channelMediaNoList;
    }

    public List<String> getSceneMediaNoList() {
        return sceneMediaNoList;
    }

    public List<String> getSalesmanUserIdList() {
        return salesmanUserIdList;
    }
}
