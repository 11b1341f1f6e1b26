/*
 * Binds each scene-marketing activity to a list row showing its creation time and name, and wires
 * two row areas that open other screens. The details area opens the detail screen with the scene
 * id; the data-analysis area opens the analysis screen with the id, the scene number and the end
 * date. Child views are fetched with ViewHolder.get on the possibly reused row, and each bind
 * replaces their text and click listeners.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.DataAnalysisActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.SceneMarketingDetailsActivity;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.IntentUtils;

import java.util.List;

public class SceneActivityListAdapter extends BaseSimpleAdapter<SceneMarketingBean> {
    protected SceneActivityListAdapter(Context context, List<SceneMarketingBean> data) {
        super(context, data);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // The click listeners capture this bean, so a recycled row opens the item it currently
        // shows rather than the one it showed before.
        final SceneMarketingBean bean = mDatas.get(position);
        if (convertView == null) {
            // A row is inflated only when the list offers no view to reuse.
            convertView = View.inflate(mContext, R.layout.item_scene_activity_list, null);
        }
        TextView mTv_Time = ViewHolder.get(convertView, R.id.tv_activity_time);
        TextView mTv_Theme = ViewHolder.get(convertView, R.id.tv_activity_theme);
        mTv_Time.setText(DateTimeUtils.stampToDate(bean.getCreateTime(), 1));
        mTv_Theme.setText(bean.getSceneName());
        // The divider is hidden on the last row only; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        LinearLayout mLl_Details = ViewHolder.get(convertView, R.id.ll_details);
        LinearLayout mLl_DataAnalysis = ViewHolder.get(convertView, R.id.ll_data_analysis);
        mLl_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets the id under the key "sceneId", while the analysis screen
                // below gets it under "id"; each key must match what the target screen reads.
                bundle.putString("sceneId", bean.getSceneId());
                IntentUtils.gotoActivity(mContext, SceneMarketingDetailsActivity.class, bundle);
            }
        });
        mLl_DataAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getSceneId());
                bundle.putString("sceneNo", bean.getSceneNo());
                // The end date is passed as a long under "end_time".
                bundle.putLong("end_time", bean.getEndDate());
                IntentUtils.gotoActivity(mContext, DataAnalysisActivity.class, bundle);
            }
        });
        return convertView;
    }
}
