/*
 * Builds a centred loading dialog with an animated spinner and an optional message, sharing one
 * static instance. create reuses that instance while it is showing, rebuilds its content and
 * window settings on every call, and returns it without showing it. The spinner animation starts
 * whenever the window gains focus.
 */
package com.m2c2017.m2cmerchant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;

/**
 * 自定义进度加载对话框
 */

public class CustomProgressDialog extends Dialog {

    /**
     * One shared instance. create() reuses it only while it is showing, so a reused dialog keeps
     * the context and type it was first built with; a closed one is replaced.
     */
    private static CustomProgressDialog dialog;
    /**
     * A value of 0 makes startAnim give the spinner the animlist_loading background; other values
     * keep whatever background the layout sets.
     */
    private int type = 0;

    public CustomProgressDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        // Restarted on every focus gain, for example when a window that covered this one closes.
        if (hasFocus) {
            startAnim(imageView);
        } else {
            imageView.clearAnimation();
        }
    }

    private void startAnim(ImageView imageView) {
        if (type == 0) {
            imageView.setBackgroundResource(R.drawable.animlist_loading);
        }
        // The background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public void setMessage(CharSequence message) {
        // A null or empty message leaves the message view as it is, whether hidden or not.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public void dimissDialog() {
        this.dismiss();
        // Clears the shared reference so the next create builds a fresh dialog.
        dialog = null;
    }

    /**
     * 创建进度加载对话框
     *
     * @param context
     * @param type
     * @param cancelable
     */


    public static CustomProgressDialog create(Context context, int type, boolean cancelable) {
        // Passes an empty message, so the message view is hidden, and no cancel listener.
        return create(context, "", cancelable, type, null);
    }

    public static CustomProgressDialog create(Context context, CharSequence message,
                                              boolean cancelable, int type, DialogInterface.OnCancelListener cancelListener) {

        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomProgressDialog(context, R.style.Custom_Progress, type);
        }
        dialog.setTitle("");
        // Set again even on a reused dialog, so its earlier message and views are replaced.
        dialog.setContentView(R.layout.progress_custom);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // cancelable
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // cancel listener
        dialog.setOnCancelListener(cancelListener);

        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Half the screen each way: for example, 1080 by 1920 pixels gives a 540 by 960 window.
        lp.height = (int) (dm.heightPixels * 0.5);
        lp.width = (int) (dm.widthPixels * 0.5);

        lp.dimAmount = 0.4f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

}
