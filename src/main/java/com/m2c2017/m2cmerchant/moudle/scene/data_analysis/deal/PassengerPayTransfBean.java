/*
 * Holds the visitor conversion figures for the deal analysis. It has three conversion rates (order
 * to pay, visitor to pay, visitor to order) and the three head counts they relate: payers,
 * visitors and orderers. It has only fields with getters and setters, plus a toString that lists
 * every field for logging. The bean computes no rate from the counts, so a rate and its counts are
 * set independently.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

public class PassengerPayTransfBean {
    /**
     * The rates are kept as Strings and the counts as ints, so any code that does arithmetic with
     * a rate must parse it first.
     */
    private String ordersToPay;//下单到支付转化率
    private String visitorsToPay;//访客到支付转化率
    private String visitorsToOrder;//访客到下单转化率
    private int payPersons;//支付人数
    private int  visitorPersons;//访客人数
    private int orderPersons;//下单人数

    public String getOrdersToPay() {
        return ordersToPay;
    }

    public void setOrdersToPay(String ordersToPay) {
        this.ordersToPay = ordersToPay;
    }

    public String getVisitorsToPay() {
        return visitorsToPay;
    }

    public void setVisitorsToPay(String visitorsToPay) {
        this.visitorsToPay = visitorsToPay;
    }

    public String getVisitorsToOrder() {
        return visitorsToOrder;
    }

    public void setVisitorsToOrder(String visitorsToOrder) {
        this.visitorsToOrder = visitorsToOrder;
    }

    public int getPayPersons() {
        return payPersons;
    }

    public void setPayPersons(int payPersons) {
        this.payPersons = payPersons;
    }

    public int getVisitorPersons() {
        return visitorPersons;
    }

    public void setVisitorPersons(int visitorPersons) {
        this.visitorPersons = visitorPersons;
    }

    public int getOrderPersons() {
        return orderPersons;
    }

    public void setOrderPersons(int orderPersons) {
        this.orderPersons = orderPersons;
    }

    @Override
    public String toString() {
        // String fields appear quoted and int fields appear bare, so a null rate shows up as
        // 'null' in the output.
        return "PassengerPayTransfBean{" +
                "ordersToPay='" + ordersToPay + '\'' +
                ", visitorsToPay='" + visitorsToPay + '\'' +
                ", visitorsToOrder='" + visitorsToOrder + '\'' +
                ", payPersons=" + payPersons +
                ", visitorPersons=" + visitorPersons +
                ", orderPersons=" + orderPersons +
                '}';
    }


}
