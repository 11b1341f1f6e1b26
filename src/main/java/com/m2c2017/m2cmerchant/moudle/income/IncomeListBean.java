package com.m2c2017.m2cmerchant.moudle.income;

import java.math.BigDecimal;

/**
 * One row of a promoter / media income ranking. isSelf 1 = the caller's own row; doDRatio is the
 * day-on-day change.
 */
public class IncomeListBean {
    private int rank;
    private int isSelf;
    private String salerName;
    private String headUrl;
    private String mediaName;
    private String logoUrl;
    private int doDRatio;
    private BigDecimal totalProfit = BigDecimal.ZERO;

    public int getRank() {
        return rank;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public String getSalerName() {
        return salerName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getDoDRatio() {
        return doDRatio;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }
}
