/*
 * Carries one order, with most amounts held twice: once as long fields and once as string fields.
 * The list adapter computes the shown total only from the string forms. That total is the goods
 * amount, minus the dealer, platform, coupon, free-postage and flash discounts, plus freight.
 * Goods lines live in goodses, and per-dealer sub-orders live in dealerOrderList, each with its
 * own goods list in orderDtlList. Nothing here validates, copies or derives a value, so null
 * strings and null lists pass through to readers exactly as set.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import java.io.Serializable;
import java.util.List;

/**
 * There is no constructor, so each field starts at null, 0 or false until a setter or a
 * deserializer fills it. Readers such as the list adapter meet those defaults whenever a field was
 * never set.
 */
public class OrderBean {

    /**
     * Shown as the order number at the top of each list row.
     */
    private String dealerOrderId;
    private String dealerName;
    private String dealerId;
    /**
     * The list adapter labels -1 as cancelled, 0 as awaiting payment, 1 as awaiting shipment, 2 as
     * awaiting receipt, 4 as trade complete and 5 as trade closed. For 3 it picks its label from
     * the goods' comment states.
     */
    private int status;
    /**
     * Passed as-is to DateTimeUtils.stampToDate with style 1 to render the row's date.
     */
    private long createDate;
    /**
     * Numeric twin of strGoodAmount. The list total never reads it, so setting only this field
     * leaves the shown total unchanged.
     */
    private long goodAmount;
    /**
     * Numeric twin of strDealerDiscount, which is the one the list total subtracts.
     */
    private long dealerDiscount;
    /**
     * The list total parses this with Double.parseDouble, so it must hold a number: null throws
     * NullPointerException and an empty string throws NumberFormatException.
     */
    private String strDealerDiscount;
    /**
     * Start of the list total, parsed with Double.parseDouble like the other required amounts, so
     * it must be a numeric string.
     */
    private String strGoodAmount;
    /**
     * Added back in the list total after all discounts are taken off. Parsed as a double, so it
     * must be numeric and non-null.
     */
    private String strOrderFreight;
    /**
     * Numeric twin of strPlateFormDiscount. The total reads only the string.
     */
    private long plateFormDiscount;
    /**
     * Subtracted in the list total and parsed with Double.parseDouble, so it must be present and
     * numeric.
     */
    private String strPlateFormDiscount;
    /**
     * Numeric twin of strOrderFreight, which is the field the list total adds.
     */
    private long oderFreight;
    /**
     * Goods lines of the order. The adapter shows the single-goods layout when the list has one
     * entry and a horizontal image strip when it has more. For status 3 it also scans each entry's
     * commentStatus.
     */
    private List<GoodsesBean> goodses;
    private String orderId;
    private String payNo;
    /**
     * Not read by the list total, which subtracts strCouponDiscount instead.
     */
    private String couponDiscount;

    /**
     * The address, invoice and receiver fields from here down are carried as set. The list row
     * shown in this document displays none of them.
     */
    private String area;
    private String areaCode;
    private String city;
    private String cityCode;
    private String invoiceCode;
    private String invoiceHeader;
    private String invoiceName;
    private int invoiceType;
    private String postCode;
    private String province;
    private String provinceCode;
    private String streetAddr;
    private String revPerson;
    private String revPhone;
    private int payWay;

    /**
     * Kept apart from strGoodAmount; the list total reads strGoodAmount, not this field.
     */
    private String strGoodsAmount;
    /**
     * Subtracted in the list total through Double.parseDouble, so unlike the free-postage and
     * flash values it may not be null or empty.
     */
    private String strCouponDiscount;
    private String shopPhone;
    /**
     * Per-dealer sub-orders. Each one keeps its own shop details, goods list and delivery values,
     * apart from the order-level ones above.
     */
    private List<DealerOrderListBean> dealerOrderList;

    /**
     * Optional in the list total: null or empty counts as 0, while any other value must parse as a
     * double.
     */
    private String strFreePostageDiscount;//免邮券折扣

    /**
     * Not read by the list total. The adapter parses strFlashDiscount below instead.
     */
    private String flashDiscount;//闪送券折扣
    /**
     * Treated like strFreePostageDiscount by the list total: empty counts as 0, otherwise it must
     * parse as a double.
     */
    private String strFlashDiscount;//闪送券折扣

    private String offCode;//线下门店核销码

    /**
     * A boolean at order level, while each DealerOrderListBean keeps an int hasSaleAfter. The two
     * are set separately and nothing here keeps them in step.
     */
    private boolean hasAfter;

    /**
     * Order-level value. Each DealerOrderListBean has its own logisticsType and offCode, set
     * independently of these.
     */
    private int logisticsType;

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public boolean isHasAfter() {
        return hasAfter;
    }

    public void setHasAfter(boolean hasAfter) {
        this.hasAfter = hasAfter;
    }

    public String getOffCode() {
        return offCode;
    }

    public void setOffCode(String offCode) {
        this.offCode = offCode;
    }

    public String getStrFlashDiscount() {
        return strFlashDiscount;
    }

    public void setStrFlashDiscount(String strFlashDiscount) {
        this.strFlashDiscount = strFlashDiscount;
    }

    public String getFlashDiscount() {
        return flashDiscount;
    }

    public void setFlashDiscount(String flashDiscount) {
        this.flashDiscount = flashDiscount;
    }

    public String getStrFreePostageDiscount() {
        return strFreePostageDiscount;
    }

    public void setStrFreePostageDiscount(String strFreePostageDiscount) {
        this.strFreePostageDiscount = strFreePostageDiscount;
    }

    public String getStrGoodsAmount() {
        return strGoodsAmount;
    }

    public void setStrGoodsAmount(String strGoodsAmount) {
        this.strGoodsAmount = strGoodsAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<DealerOrderListBean> getDealerOrderList() {
        return dealerOrderList;
    }

    public void setDealerOrderList(List<DealerOrderListBean> dealerOrderList) {
        this.dealerOrderList = dealerOrderList;
    }

    public List<GoodsesBean> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<GoodsesBean> goodses) {
        this.goodses = goodses;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getStrCouponDiscount() {
        return strCouponDiscount;
    }

    public void setStrCouponDiscount(String strCouponDiscount) {
        this.strCouponDiscount = strCouponDiscount;
    }

    public String getStrDealerDiscount() {
        return strDealerDiscount;
    }

    public void setStrDealerDiscount(String strDealerDiscount) {
        this.strDealerDiscount = strDealerDiscount;
    }

    public String getStrGoodAmount() {
        return strGoodAmount;
    }

    public void setStrGoodAmount(String strGoodAmount) {
        this.strGoodAmount = strGoodAmount;
    }

    public String getStrOrderFreight() {
        return strOrderFreight;
    }

    public void setStrOrderFreight(String strOrderFreight) {
        this.strOrderFreight = strOrderFreight;
    }

    public String getStrPlateFormDiscount() {
        return strPlateFormDiscount;
    }

    public void setStrPlateFormDiscount(String strPlateFormDiscount) {
        this.strPlateFormDiscount = strPlateFormDiscount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getDealerDiscount() {
        return dealerDiscount;
    }

    public void setDealerDiscount(long dealerDiscount) {
        this.dealerDiscount = dealerDiscount;
    }

    public long getGoodAmount() {
        return goodAmount;
    }

    public void setGoodAmount(long goodAmount) {
        this.goodAmount = goodAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerOrderId() {
        return dealerOrderId;
    }

    public void setDealerOrderId(String dealerOrderId) {
        this.dealerOrderId = dealerOrderId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public long getOderFreight() {
        return oderFreight;
    }

    public void setOderFreight(long oderFreight) {
        this.oderFreight = oderFreight;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public long getPlateFormDiscount() {
        return plateFormDiscount;
    }

    public void setPlateFormDiscount(long plateFormDiscount) {
        this.plateFormDiscount = plateFormDiscount;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getStreetAddr() {
        return streetAddr;
    }

    public void setStreetAddr(String streetAddr) {
        this.streetAddr = streetAddr;
    }

    public String getRevPerson() {
        return revPerson;
    }

    public void setRevPerson(String revPerson) {
        this.revPerson = revPerson;
    }

    public String getRevPhone() {
        return revPhone;
    }

    public void setRevPhone(String revPhone) {
        this.revPhone = revPhone;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    /**
     * Unlike the outer OrderBean, this class implements Serializable, so a sub-order can be
     * serialized on its own. Standard Java serialization then also needs every GoodsesBean held in
     * orderDtlList to be serializable.
     */
    public static class DealerOrderListBean implements Serializable {
        private String dealerOrderId;
        private String dealerId;
        private String shopName;
        private String shopPhone;
        /**
         * An int here, where the outer bean has the boolean hasAfter. No conversion between them
         * exists in this class.
         */
        private int hasSaleAfter;

        private int offType;

        public int getOffType() {
            return offType;
        }

        public void setOffType(int offType) {
            this.offType = offType;
        }

        /**
         * 订单商品
         */
        private List<GoodsesBean> orderDtlList;

        /**
         * Stored as an int. Nothing in this class checks or limits its value.
         */
        private int isSend;

        public int getIsSend() {
            return isSend;
        }

        public void setIsSend(int isSend) {
            this.isSend = isSend;
        }

        private int logisticsType;
        private String offCode;

        public int getLogisticsType() {
            return logisticsType;
        }

        public void setLogisticsType(int logisticsType) {
            this.logisticsType = logisticsType;
        }

        /**
         * Held as a double here, while the outer bean keeps strFreePostageDiscount as a string.
         * Nothing in this class links the two.
         */
        private double freePostageDiscount;

        public String getOffCode() {
            return offCode;
        }

        public void setOffCode(String offCode) {
            this.offCode = offCode;
        }

        public double getFreePostageDiscount() {
            return freePostageDiscount;
        }

        public void setFreePostageDiscount(double freePostageDiscount) {
            this.freePostageDiscount = freePostageDiscount;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public void setShopPhone(String shopPhone) {
            this.shopPhone = shopPhone;
        }

        public int getHasSaleAfter() {
            return hasSaleAfter;
        }

        public void setHasSaleAfter(int hasSaleAfter) {
            this.hasSaleAfter = hasSaleAfter;
        }

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getDealerOrderId() {
            return dealerOrderId;
        }

        public void setDealerOrderId(String dealerOrderId) {
            this.dealerOrderId = dealerOrderId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<GoodsesBean> getOrderDtlList() {
            return orderDtlList;
        }

        public void setOrderDtlList(List<GoodsesBean> orderDtlList) {
            this.orderDtlList = orderDtlList;
        }

    }
}
