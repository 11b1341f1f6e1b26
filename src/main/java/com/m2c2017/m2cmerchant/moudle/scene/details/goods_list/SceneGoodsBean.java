/*
 * Holds one goods entry of a marketing scene, as delivered to onSucc by the scene goods list
 * request in SceneGoodsListActivity, with a plain getter and setter for each field. It extends
 * CarouseIViewInterface and answers its getImageUrl with the main goods image, the same value
 * getGoodsMainImage returns. Of all the fields, SceneGoodsListAdapter reads only the goods name
 * and the main image.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details.goods_list;

import com.m2c2017.m2cmerchant.widget.CarouseIViewInterface;

public class SceneGoodsBean extends CarouseIViewInterface {

    private String skuId;
    /**
     * Stock figure stored as a plain int, with no range check.
     */
    private int availableNum;
    private String dealerId;
    private String skuName;
    /**
     * Status and logistics codes are kept as raw ints; nothing here maps them to meanings or
     * checks their range.
     */
    private int goodsStatus;
    private int logisticsType;
    private String goodsId;
    private int showStatus;
    private String goodsMainImage;
    private int delStatus;
    /**
     * Prices are kept as strings exactly as received, with no parsing or rounding here.
     */
    private String photographPrice;
    private String supplyPrice;
    private String goodsName;

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    /**
     * Supplies the base type's image URL from goodsMainImage, so it is null until that field is
     * set.
     */
    @Override
    protected String getImageUrl() {
        return goodsMainImage;
    }

    public String getGoodsMainImage() {
        return goodsMainImage;
    }

    public void setGoodsMainImage(String goodsMainImage) {
        this.goodsMainImage = goodsMainImage;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getPhotographPrice() {
        return photographPrice;
    }

    public void setPhotographPrice(String photographPrice) {
        this.photographPrice = photographPrice;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
