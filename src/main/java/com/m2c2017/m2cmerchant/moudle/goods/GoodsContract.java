/*
 * Pairs a goods list view, which receives a page or one of two failure signals, with a presenter
 * that fetches one page for a sale status.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

import java.util.List;

class GoodsContract {

    interface IView {
        void updateList(List<GoodsBean> list, boolean refresh,boolean loadAll);

        void loadGoodsListError();

        void loadGoodsListNetError();
    }

    interface IPresenter {
        void loadGoodList(boolean showProgress,int saleStatus, int currPage, int pageSize,boolean isVisiable);

    }

}
