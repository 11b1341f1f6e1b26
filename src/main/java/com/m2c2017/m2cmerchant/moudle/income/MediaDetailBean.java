/*
 * Holds one integer, cooperWay, with a getter and setter.
 */
package com.m2c2017.m2cmerchant.moudle.income;

public class MediaDetailBean {

    private int cooperWay;

    public int getCooperWay() {
        return cooperWay;
    }

    public void setCooperWay(int cooperWay) {
        this.cooperWay = cooperWay;
    }
}
