package com.m2c2017.m2cmerchant.widget;

/**
 * A mutable float point used while building the chart curve.
 */
public class MyPoint {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
