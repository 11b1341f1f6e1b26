package com.m2c2017.m2cmerchant.moudle.goods;

/**
 * One goods entry. The goods list fills goodsName, goodsImageUrl, logisticsType (0 实物, 1 自提,
 * 2 虚拟), sellNum and goodsPrice; the scene top-10 fills goodsName, saleNum and rePurchaseRate.
 */
public class GoodsBean {
    private String goodsName;
    private String goodsImageUrl;
    private int logisticsType;
    private int sellNum;
    private String goodsPrice;
    private int saleNum;
    private String rePurchaseRate;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public int getSellNum() {
        return sellNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public String getRePurchaseRate() {
        return rePurchaseRate;
    }
}
