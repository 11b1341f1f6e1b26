/*
 * A title bar that inflates R.layout.view_titleview into itself and exposes its text and image
 * children as public fields. Each constructor runs onCreateView, which inflates, attaches and then
 * looks up the children, so the fields are set once construction finishes. The setters fill in the
 * children's text, images and click listeners and make them visible. The hint methods clear and
 * hide them again.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;

public class TitleView extends RelativeLayout {
    private Context mContext;
    public View view_Parent = null;

    public TextView txt_left;
    public TextView txt_right;
    public TextView txt_center;
    public ImageView img_right;
    public ImageView img_left;
    public ImageView img_point;
    public ImageView img_right2;
    public ImageView search_icon;
    public LinearLayout title_right;
    public LinearLayout title_left;

    public TitleView(Context context) {
        super(context);
        onCreateView(context);
    }

    public TitleView(Context context, AttributeSet set) {
        super(context, set);
        onCreateView(context);
    }

    public TitleView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        onCreateView(context);
    }

    public void onCreateView(Context context) {
        mContext = context;
        // With a null root, the layout's own root layout params are not applied; addView attaches
        // the view with RelativeLayout's default params.
        view_Parent = inflate(context, R.layout.view_titleview, null);
        addView(view_Parent);
        // Must come after addView, because findViewById searches this view's own hierarchy, which
        // holds the inflated children only once they are attached.
        findView();
    }

    /**
     * Sets the background on the inflated child, not on this layout.
     */
    public void setBackground(int backGround) {
        view_Parent.setBackgroundResource(backGround);
    }

    public void findView() {
        txt_left = (TextView) findViewById(R.id.title_txt_left);
        txt_right = (TextView) findViewById(R.id.title_txt_right);
        txt_center = (TextView) findViewById(R.id.title_txt_center);
        img_right = (ImageView) findViewById(R.id.title_img_right);
        img_left = (ImageView) findViewById(R.id.title_img_left);
        img_point = (ImageView) findViewById(R.id.title_img_point);
        search_icon = (ImageView) findViewById(R.id.title_search_icon);
        title_right = (LinearLayout) findViewById(R.id.title_right);
        title_left = (LinearLayout) findViewById(R.id.title_left);

    }

    /**
     * 设置左边titile
     */
    public void setLeftTitle(String title) {
        txt_left.setVisibility(VISIBLE);
        txt_left.setText(title);
    }
    /**
     * 设置左侧item
     */
    public void setLeftIcon(int drawable) {
        // Hides the left text so only the icon shows on that side.
        txt_left.setVisibility(GONE);
        img_left.setVisibility(VISIBLE);
        img_left.setImageResource(drawable);
    }
    /**
     * 设置左边titile和图标
     */
    public void setLeftTitle(String title, int drawable) {
        txt_left.setVisibility(VISIBLE);
        txt_left.setText(title);
        // A drawable of 0 leaves img_left as it was, so an icon set earlier stays visible.
        if (drawable != 0) {
            img_left.setVisibility(VISIBLE);
            img_left.setImageResource(drawable);
        }
    }
    public void setLeftTitle(String title, int drawable, int textColor) {
        txt_left.setVisibility(VISIBLE);
        txt_left.setText(title);
        txt_left.setTextColor(textColor);
        if (drawable != 0) {
            img_left.setVisibility(VISIBLE);
            img_left.setImageResource(drawable);
        }

    }

    public void setRightTitle(String title) {
        txt_right.setVisibility(VISIBLE);
        txt_right.setText(title);
    }

    /**
     * Also makes the right text visible, even if its text is still empty.
     */
    public void setRightTitlecolor(int titleColor) {
        txt_right.setVisibility(VISIBLE);
        txt_right.setTextColor(titleColor);
    }

    public void setRightTitleEnable(boolean clickable){
        txt_right.setEnabled(clickable);
    }
    //  设置中部title
    public void setCenterTitle(String title) {
        txt_center.setVisibility(VISIBLE);
        txt_center.setText(title);
    }

    public void setCenterTitleColor(int color) {
        txt_center.setTextColor(color);
    }

    /**
     * 设置右侧item
     */
    public void setRightIcon(int drawable) {
        img_right.setVisibility(VISIBLE);
        img_right.setImageResource(drawable);
    }

    /**
     * 隐藏右边文字，显示右侧图标
     */
    public void setRightIcon2(int drawable) {
        txt_right.setVisibility(GONE);
        img_right.setVisibility(VISIBLE);
        img_right.setImageResource(drawable);
    }

    public void setSearchIconListener(OnClickListener search){
        if(search != null) {
            search_icon.setOnClickListener(search);
        }
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        if (listener != null) {
            // The listener goes on the whole title_left container, not on the icon alone. A null
            // listener leaves both the click handler and the icon's visibility untouched.
            img_left.setVisibility(VISIBLE);
            title_left.setOnClickListener(listener);
        }
    }

    public void setRightOnClickListener(OnClickListener listener) {
        if (listener != null) {
            // As on the left, the listener covers the title_right container, and a null listener
            // is ignored.
            title_right.setOnClickListener(listener);
        }
    }

    public void hintTxtLeft() {
        // The text is cleared as well as hidden, so a later setVisibility(VISIBLE) on its own
        // shows an empty label.
        txt_left.setText("");
        txt_left.setVisibility(GONE);
    }

    public void hintTxtRight() {
        txt_right.setText("");
        txt_right.setVisibility(GONE);
    }

    public void hintTxtCenter() {
        txt_center.setText("");
        txt_center.setVisibility(GONE);
    }

    public void hintImgRight() {
        img_right.setVisibility(GONE);
    }

    public void hintImgLeft() {
        img_left.setVisibility(GONE);
    }

    /**
     * 设置消息小红点的显示
     */
    public void setShowPoint(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden dot gives up its space in the layout.
        if (isShow) {
            img_point.setVisibility(VISIBLE);
        } else {
            img_point.setVisibility(GONE);
        }
    }
}
