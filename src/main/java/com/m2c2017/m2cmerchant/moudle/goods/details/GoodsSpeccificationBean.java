package com.m2c2017.m2cmerchant.moudle.goods.details;

/**
 * One specification row of the goods details screen (the rows carry no data yet).
 */
public class GoodsSpeccificationBean {
}
