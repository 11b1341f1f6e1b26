/*
 * Lists the regions goods are not delivered to and shows how many there are. initView binds the
 * count label and the list, and loadData fills both from one fixed list.
 */
package com.m2c2017.m2cmerchant.moudle.goods.details;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;
import com.m2c2017.m2cmerchant.widget.recyclerview.RecycleViewDivider;

import java.util.Arrays;
import java.util.List;

/**
 * @desc: 不配送区域界面
 */

public class GoodsNoDeliveryAreaActivity extends BaseToolBarActivity {

    private TextView mTvAreaNum;
    private RecyclerView mRv_Areas;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_no_delivery_area;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.goods_no_delivery_area));
        mTvAreaNum = (TextView) findViewById(R.id.tv_area_num);
        mRv_Areas = (RecyclerView) findViewById(R.id.rv_goods_area);
    }

    @Override
    protected void loadData() {
        List<String> areaList = Arrays.asList("江苏省", "浙江省", "安徽省",
                "上海市", "山西省（太原市，吕梁市）",
                "台湾", "西藏", "内蒙古", "香港", "澳门");
        // The count comes from the same list the adapter shows, so the label matches the rows.
        // With these ten entries the format string gets 10.
        mTvAreaNum.setText(String.format(getResources().getString(R.string.goods_no_delivery_area_num), areaList.size()));
        // Uses the guarantee screen's row layout, so rows on both screens are rendered through
        // tv_content the same way.
        AreaListApdater areaListApdater = new AreaListApdater(R.layout.item_goods_guarantee, areaList);
        mRv_Areas.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv_Areas.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        mRv_Areas.setAdapter(areaListApdater);
    }

    /**
     * Binds the same way as the guarantee adapter: each string goes into tv_content, and the
     * position is ignored.
     */
    private class AreaListApdater extends BaseQuickAdapter<String, BaseViewHolder> {

        public AreaListApdater(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s, int i) {
            baseViewHolder.setText(R.id.tv_content, s);
        }
    }
}
