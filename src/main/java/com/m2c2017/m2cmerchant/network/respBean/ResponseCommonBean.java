package com.m2c2017.m2cmerchant.network.respBean;

import com.google.gson.JsonElement;

/**
 * The envelope of every back-end answer: a status, a message, the content as raw JSON (turned
 * into the caller's type by ReflectObserver), the session token and the paging figures.
 */
public class ResponseCommonBean {
    /** status of an answer that did what was asked */
    public static final int SUCCESS = 200;

    private int status;
    private String message;
    private JsonElement content;
    private String token;
    private int isLastPage;
    private int totalCount;

    public ResponseCommonBean() {
    }

    public ResponseCommonBean(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getContent() {
        return content;
    }

    public String getToken() {
        return token;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
