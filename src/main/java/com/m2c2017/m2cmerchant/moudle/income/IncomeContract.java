/*
 * Declares the callbacks a view receives after loading fund details: one success callback per list
 * type, and three distinct failure outcomes.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import com.m2c2017.m2cmerchant.moudle.income.business.WithdrawDetailBean;

import java.util.List;

public class IncomeContract {

    interface IView{
        void onLoadBusinessFundDetailSuccess(List<WithdrawDetailBean> datas);
        void onLoadFundDetailSuccess(List<IncomeDetaileBean> datas);
        void onLoadNoDataError();
        void onLoadDataFailed();
        void onLoadDataNetError();
    }
}
