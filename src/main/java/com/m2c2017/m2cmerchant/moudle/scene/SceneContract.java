/*
 * Pairs the scene list presenter with its view: the presenter takes text filters, a type and
 * paging, and the view receives a page of rows or one of two error callbacks.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import java.util.List;

class SceneContract {
    interface IPresenter {
        void getSceneList(String sceneName, String startDate, String endDate, String sceneNo,
                          int type, String status, int pageNum, int pageSize);
    }

    interface IView {
        void updateList(List<SceneMarketingBean> data);

        void loadOrderListError();

        void loadOrderListNetError();
    }
}
