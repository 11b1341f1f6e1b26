/*
 * Holds the income summary values as plain fields: two tradable amounts and a settle amount, each
 * kept as an already formatted string, plus a numeric time stamp. Getters and setters only copy
 * values in and out, and toString prints all four fields for logging.
 */
package com.m2c2017.m2cmerchant.moudle.income;

public class IncomeBean{

    private String customizedTradableAmount;
    private String strTradableAmount;
    private String strSettleAmount;
    /**
     * Held as a long; nothing in this class converts it, so its unit is whatever the code that
     * sets it supplies.
     */
    private long currentTime;


    public String getCustomizedTradableAmount() {
        return customizedTradableAmount;
    }

    public void setCustomizedTradableAmount(String customizedTradableAmount) {
        this.customizedTradableAmount = customizedTradableAmount;
    }

    public String getStrTradableAmount() {
        return strTradableAmount;
    }

    public void setStrTradableAmount(String strTradableAmount) {
        this.strTradableAmount = strTradableAmount;
    }

    public String getStrSettleAmount() {
        return strSettleAmount;
    }

    public void setStrSettleAmount(String strSettleAmount) {
        this.strSettleAmount = strSettleAmount;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public String toString() {
        return "IncomeBean{" +
                "strTradableAmount='" + strTradableAmount + '\'' +
                ", strSettleAmount='" + strSettleAmount + '\'' +
                ", currentTime=" + currentTime +
                ", customizedTradableAmount='" + customizedTradableAmount + '\'' +
                '}';
    }
}
