/*
 * Builds and shows centred modal dialogs: either a confirm dialog from a fixed layout with an
 * optional tip, content and two optional buttons, or a dialog that wraps a caller-supplied view.
 * Each factory creates a new instance with the Custom_Dialog style and stores it in the static
 * field. It then sizes the window from dimension resources with a 0.4 dim and returns the dialog.
 * Only the confirm variant calls show; the custom-view variant leaves showing to the caller.
 */
package com.m2c2017.m2cmerchant.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;

/**
 * 对话框类
 */

public class CustomDialog extends Dialog {

    /**
     * Holds only the most recently shown dialog. Each show call replaces it; the default button
     * listeners dismiss the dialog they belong to, not whatever this field holds.
     */
    private static CustomDialog dialog;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dismisses this dialog and sets the static field to null, whichever dialog that field holds
     * at the time.
     */
    public void dismissCustomDialog() {
        this.dismiss();
        dialog = null;
    }

    /**
     * 显示默认的确认对话框
     *
     * @param context       上下文对象
     * @param tip           提示
     * @param cancelText    取消文本
     * @param confirmText   确定文本
     * @param content       内容文本
     * @param cancelListener   取消按钮的点击监听器
     * @param confirmListener  确定按钮的点击监听器
     */
    public static CustomDialog showDefaultDialog(Context context, String tip, String cancelText, String confirmText,
                                                 String content, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // Back-key cancelling is on in this form.
        return showDefaultDialog(context, tip, cancelText, confirmText, content, true, cancelListener, confirmListener);
    }

    public static CustomDialog showDefaultDialog(Context context, String tip, String cancelText, String confirmText,
                                                 String content, boolean cancelable, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        dialog = new CustomDialog(context, R.style.Custom_Dialog);
        // Final local captured by the default button listeners, so they keep pointing at this
        // instance after the field changes.
        final CustomDialog shown = dialog;
        dialog.setContentView(R.layout.custom_dialog_confirm);

        // A null or empty tip hides the tip line. The same test picks the content size below: 16sp
        // without a tip and 13sp with one.
        if (tip != null && tip.length() != 0) {
            TextView tv = (TextView) dialog.findViewById(R.id.tvTip);
            tv.setVisibility(View.VISIBLE);
            tv.setText(tip);
        } else {
            dialog.findViewById(R.id.tvTip).setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        if (TextUtils.isEmpty(tip)) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        tvContent.setText(content);

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);

        // An empty or null label hides the button. A null listener gets a default one that only
        // dismisses. A supplied listener replaces that default, so dismissing is then up to the
        // caller. The confirm button below follows the same rules.
        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelText);
            if (cancelListener == null) {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown.dismissCustomDialog();
                    }
                });
            } else {
                tvCancel.setOnClickListener(cancelListener);
            }
        }

        if (TextUtils.isEmpty(confirmText)) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setText(confirmText);
            if (confirmListener == null) {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shown.dismissCustomDialog();
                    }
                });
            } else {
                tvConfirm.setOnClickListener(confirmListener);
            }
        }

        dialog.setCancelable(cancelable);
        // Touches outside never close it; cancelable only governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        //view居中
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width comes from the w600 dimension; height is left as the window's own.
        layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.w600);
        layoutParams.dimAmount = 0.4f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        return dialog;
    }

    /**
     * 使用自定义布局显示对话框
     *
     * @param context    上下文对象
     * @param cancelable 返回键能否取消该对话框
     * @param view       自定义布局
     * @param widthRes   宽度的资源id
     * @param heightRes  高度的资源id
     */
    public static CustomDialog showCustomDialog(Context context, boolean cancelable, View view, int widthRes, int heightRes) {
        // Not shown here: the caller must call show on the returned dialog.
        dialog = new CustomDialog(context, R.style.Custom_Dialog);
        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // A width id of 0 falls back to w600, and a height id of 0 keeps the window's own height.
        if (widthRes == 0) {
            layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.w600);
        } else {
            layoutParams.width = context.getResources().getDimensionPixelOffset(widthRes);
        }
        if (heightRes != 0) {
            layoutParams.height = context.getResources().getDimensionPixelOffset(heightRes);

        }
        layoutParams.dimAmount = 0.4f;
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    public static CustomDialog showCustomDialog(Context context, boolean cancelable, View view, int heightRes) {
        // Passes w600 as the width, which gives the same result as passing 0 to the fuller
        // overload.
        return showCustomDialog(context, cancelable, view, R.dimen.w600, heightRes);
    }

    /**
     * Single-method callback that hands one untyped object back to its caller.
     */
    public interface DataBackListener {
        void callBackData(Object object);
    }
}
