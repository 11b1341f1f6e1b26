/*
 * Carries one fund detail row for IncomeDetailedAdapter to render: a description, a preformatted
 * amount string, integer status and direction codes, a time stamp and an optional reject reason.
 */
package com.m2c2017.m2cmerchant.moudle.income;

public class IncomeDetaileBean {

    private String description;
    private String strAmount;
    /**
     * IncomeDetailedAdapter maps codes 1 to 6 to status labels, and only code 6 shows the reject
     * reason icon.
     */
    private int businessStatus;
    private long businessTime;
    private int businessType;
    /**
     * In IncomeDetailedAdapter, 1 puts a plus sign before the amount and 2 a minus sign; any other
     * value leaves the amount text untouched.
     */
    private int inoutType;
    private String withdrawalRejectReason;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStrAmount() {
        return strAmount;
    }

    public void setStrAmount(String strAmount) {
        this.strAmount = strAmount;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public long getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(long businessTime) {
        this.businessTime = businessTime;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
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
