/*
 * Pairs the order list presenter, which loads a page of orders or after-sale orders, with the view
 * that receives that page or one of two failure callbacks.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import java.util.List;

class OrderContract {
    interface IPresenter {
        void loadOrderList(final boolean isRefresh, int pageNum, int pageSize);

        void loadAfterSaleOrderList(final boolean isRefresh, int pageNum, int pageSize);
    }


    interface IView {
        void updateList(List<OrderBean> orders, List<AfterSaleBean> afterSaleList, boolean isRefresh, boolean isLoadAll);

        void loadOrderListError();

        void loadOrderListNetError();
    }
}
