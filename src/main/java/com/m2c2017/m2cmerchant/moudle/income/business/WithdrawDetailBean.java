/*
 * Holds one income or withdrawal record. IncomeDetailedBusinessAdapter reads the ids, the integer
 * codes for status, type and direction, the goods name, the amount and the creation date to build
 * a row. Amounts and dates are kept as strings, not numbers.
 */
package com.m2c2017.m2cmerchant.moudle.income.business;

public class WithdrawDetailBean {

    private String businessId;
    /**
     * The adapter labels codes 1–6. Code 6 is the one that shows the rejection icon.
     */
    private int businessStatus;
    /**
     * The adapter titles codes 1–11. Code 4 hides the order and goods lines.
     */
    private int businessType;
    /**
     * When this is non-empty, the adapter presents businessId as an after-sales number instead of
     * an order number.
     */
    private String correlationBusinessId;
    private String createDate;
    private String goodsName;
    /**
     * The adapter treats 1 as incoming, shown red with "+", and any other value as outgoing, shown
     * green with "-".
     */
    private int inoutType;
    /**
     * The adapter's bubble reads withdrawalRejectReason, not this field.
     */
    private String rejectReason;
    private String wdStatus;
    private String withdrawalId;
    private String withdrawalRejectReason;
    /**
     * A string that the adapter passes to StringUtil.getPriceStr5 before adding the sign.
     */
    private String amount;
    private String applyTime;

    public String getWithdrawalId() {
        return withdrawalId;
    }

    public void setWithdrawalId(String withdrawalId) {
        this.withdrawalId = withdrawalId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWdStatus() {
        return wdStatus;
    }

    public void setWdStatus(String wdStatus) {
        this.wdStatus = wdStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    /**
     * Prints only five of the thirteen fields, so the business ids, codes, goods name and dates do
     * not appear in logs built from it.
     */
    @Override
    public String toString() {
        return "WithdrawDetailBean{" +
                "withdrawalId='" + withdrawalId + '\'' +
                ", amount='" + amount + '\'' +
                ", wdStatus='" + wdStatus + '\'' +
                ", rejectReason='" + rejectReason + '\'' +
                ", applyTime='" + applyTime + '\'' +
                '}';
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCorrelationBusinessId() {
        return correlationBusinessId;
    }

    public void setCorrelationBusinessId(String correlationBusinessId) {
        this.correlationBusinessId = correlationBusinessId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getInoutType() {
        return inoutType;
    }

    public void setInoutType(int inoutType) {
        this.inoutType = inoutType;
    }

    public String getWithdrawalRejectReason() {
        return withdrawalRejectReason;
    }

    public void setWithdrawalRejectReason(String withdrawalRejectReason) {
        this.withdrawalRejectReason = withdrawalRejectReason;
    }
}
