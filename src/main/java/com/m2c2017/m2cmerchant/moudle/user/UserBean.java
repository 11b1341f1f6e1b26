package com.m2c2017.m2cmerchant.moudle.user;

/**
 * The logged-in user (login content). token is not part of the content: the client copies it
 * from the response envelope. groupType 4 = dealer (the only group allowed in).
 */
public class UserBean {
    private String userId;
    private String mobile;
    private String username;
    private int groupType;
    private String dealerId;
    private int payPwdSetFlag;
    private String mediaId;
    private String salerId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getDealerId() {
        return dealerId;
    }

    public int getPayPwdSetFlag() {
        return payPwdSetFlag;
    }

    public void setPayPwdSetFlag(int payPwdSetFlag) {
        this.payPwdSetFlag = payPwdSetFlag;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSalerId() {
        return salerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
