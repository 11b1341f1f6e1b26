package com.m2c2017.m2cmerchant.moudle.order;

/**
 * One after-sale request. goodsIcon is a JSON array of image URLs sent as a string; createDate is
 * epoch milliseconds; status and orderType together give the row's label.
 */
public class AfterSaleBean {
    private String afterSellOrderId;
    private String goodsIcon;
    private String goodsName;
    private String skuName;
    private int sellNum;
    private long createDate;
    private String strAfterMoney;
    private int status;
    private int orderType;

    public String getAfterSellOrderId() {
        return afterSellOrderId;
    }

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

    public long getCreateDate() {
        return createDate;
    }

    public String getStrAfterMoney() {
        return strAfterMoney;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderType() {
        return orderType;
    }
}
