package com.m2c2017.m2cmerchant.moudle.scene;

/**
 * One marketing scene of the list. Times are epoch milliseconds; endDate 0 = no end.
 */
public class SceneMarketingBean {
    private String sceneId;
    private String sceneName;
    private String sceneNo;
    private long createTime;
    private long endDate;

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndDate() {
        return endDate;
    }
}
