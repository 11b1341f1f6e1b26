/*
 * Carries one integer flag, payPwdSetFlag, whose values this class does not interpret.
 */
package com.m2c2017.m2cmerchant.moudle.income.business;

public class WithdrawPasswordStateBean {
    private int payPwdSetFlag;

    public int getPayPwdSetFlag() {
        return payPwdSetFlag;
    }

    public void setPayPwdSetFlag(int payPwdSetFlag) {
        this.payPwdSetFlag = payPwdSetFlag;
    }
}
