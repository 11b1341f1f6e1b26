/*
 * Item type whose image URL CarouselView loads into each page.
 */
package com.m2c2017.m2cmerchant.widget;

public abstract class CarouseIViewInterface {
    /**
     * get图片url
     * @return 图片url
     */
    protected abstract String getImageUrl();
}
