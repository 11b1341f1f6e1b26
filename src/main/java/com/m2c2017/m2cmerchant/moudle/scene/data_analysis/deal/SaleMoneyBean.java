/*
 * Holds one sales amount summary: the deal, sell and refund amounts, plus the name and id of the
 * activity they belong to. It is a plain holder with getters and setters.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

public class SaleMoneyBean {
    /**
     * All three amounts are Strings, so this bean does no arithmetic or formatting on them.
     * Callers must parse them before any sum or comparison.
     */
    private String dealMoney;// 成交金额
    private String sellMoney;// 销售金额
    private String backMoney;// 退款金额
    private String mediaName;// 活动名称
    private String mediaId;// 活动Id

    public String getDealMoney() {
        return dealMoney;
    }

    public void setDealMoney(String dealMoney) {
        this.dealMoney = dealMoney;
    }

    public String getSellMoney() {
        return sellMoney;
    }

    public void setSellMoney(String sellMoney) {
        this.sellMoney = sellMoney;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
