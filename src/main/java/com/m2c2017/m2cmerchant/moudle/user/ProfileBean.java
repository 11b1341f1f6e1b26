/*
 * Plain holder that Gson fills with the dealer's name and address, together with a name and phone
 * pair for the seller and another for the user.
 */
package com.m2c2017.m2cmerchant.moudle.user;

/**
 * Dealer information (getDealerInfo content) shown on the profile screen.
 */
public class ProfileBean {
    private String dealerName;
    private String address;
    private String sellerName;
    private String sellerPhone;
    private String userName;
    private String userPhone;

    public String getDealerName() {
        return dealerName;
    }

    public String getAddress() {
        return address;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
