/*
 * Renders each MediaBean as a row showing its media name and a contract-status label chosen by the
 * bean's status code, reusing convertView when the list supplies one.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details.media_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;

import java.util.List;

public class SceneMediaListAdapter extends BaseSimpleAdapter<MediaBean> {

    public SceneMediaListAdapter(Context context, List<MediaBean> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        MediaBean bean = mDatas.get(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_scene_media_list, null);
        }

        TextView channelName = ViewHolder.get(convertView, R.id.tv_channel_name);
        TextView channelStatus = ViewHolder.get(convertView, R.id.tv_channel_status);

        channelName.setText(bean.getMediaName());

        // Codes other than 0 to 3 set no text, so the label keeps whatever the view already
        // showed.
        switch (bean.getContractStatus()) {
            case 0:
                channelStatus.setText("合约未生效");
                break;
            case 1:
                channelStatus.setText("合约中");
                break;
            case 2:
                channelStatus.setText("合约过期");
                break;
            case 3:
                channelStatus.setText("合约终止");
                break;
        }
        // The divider is hidden only on the last row; it is set for every row because a recycled
        // view may carry the last row's hidden state.
        ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
