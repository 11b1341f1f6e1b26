package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

import com.m2c2017.m2cmerchant.moudle.goods.GoodsBean;

import java.util.List;

/**
 * Contract between the deal-analysis view and its presenter. Every presenter request is keyed by
 * sceneActId, startTime and endTime; the presenter adds the dealer id.
 */
public class DealAnalysisContact {
    interface IView {
        //设置B面成交数据
        void setTransfData(PassengerPayTransfBean passengerPayTransfBean);

        //设置销售额排名
        void setSaleMoneyTop10(List<SaleMoneyBean> saleMoneyBeanList);

        //设置销售量排名
        void setSaleGoodsTop10(List<GoodsBean> goodsBeanList);
    }

    interface IPresenter {
        //获取B面成交数据
        void getSceneActStatics(String sceneActId, String startTime, String endTime);

        //获取销售金额TOP10的商品
        void getSaleTop10(String sceneActId, String startTime, String endTime);

        //获取销售数量TOP10的商品
        void getSaleGoodsListTop10(String sceneActId, String startTime, String endTime);
    }
}
