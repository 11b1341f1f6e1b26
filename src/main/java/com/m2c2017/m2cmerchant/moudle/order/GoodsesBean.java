package com.m2c2017.m2cmerchant.moudle.order;

import java.io.Serializable;

/**
 * One goods line of an order. goodsIcon is a JSON array of image URLs sent as a string.
 */
public class GoodsesBean implements Serializable {
    private String goodsIcon;
    private String goodsName;
    private String skuName;
    private int sellNum;
    /** 0 = not reviewed yet */
    private int commentStatus;
    private String ruleId;

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getSellNum() {
        return sellNum;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public String getRuleId() {
        return ruleId;
    }
}
