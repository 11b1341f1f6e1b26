/*
 * Shows at most one tracked loading dialog and one tracked confirm dialog at a time, keeping each
 * in a public static field that every caller shares. A show method creates a dialog only when its
 * field is null, attaches a dismiss listener that closes it and clears the field, and shows it if
 * it is not already showing. dismiss() closes and clears both fields at once, so closing a confirm
 * dialog through it also closes any loading dialog. The two confirm methods share one slot.
 */
package com.m2c2017.m2cmerchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.widget.CustomDialog;
import com.m2c2017.m2cmerchant.widget.CustomProgressDialog;

/**
 * 对话框 工具类
 */

public class DialogUtil {

    /**
     * Set by showLoadingDialog and cleared by its dismiss listener or by dismiss(); null means no
     * loading dialog is tracked.
     */
    public static CustomProgressDialog progressDialog;
    /**
     * Shared by showConfirmDialog and showConfirmDialogWithTitle; while it holds a dialog, either
     * method just re-shows that dialog and ignores its new text and listeners.
     */
    public static CustomDialog customDialog ;

    public static void showLoadingDialog(Activity activity, boolean cancelable) {
        showLoadingDialog(activity, cancelable, 0);
    }


    private static void showLoadingDialog(Activity activity, boolean cancelable, int drawable){
        // Only the reference is dropped here. An earlier dialog still on screen is the one that
        // create() hands back, so none is left behind.
        if (progressDialog != null){
            progressDialog = null;
        }
        progressDialog = CustomProgressDialog.create(activity, drawable, cancelable);
        // The listener reads the static field rather than dialogInterface, so it acts on whatever
        // dialog is tracked when the callback runs; the null check covers a field that dismiss()
        // has already cleared.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (progressDialog != null){
                    progressDialog.dimissDialog();
                    progressDialog = null;
                }
            }
        });
        // Calls show() only when the dialog is not already visible.
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }
    }


    public static void showDefaultConfirmDialog( final Context context,
                                                 String message,
                                                 View.OnClickListener onClickListener){
        // Uses the app's cancel and confirm strings for the two buttons. The cancel button calls
        // dismiss(), which also closes any tracked loading dialog, while the confirm action is
        // entirely the caller's listener.
        showConfirmDialog(context,
                message,
                context.getResources().getString(R.string.cancel),
                context.getResources().getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                },
                onClickListener
        );
    }


    /**
     * 显示弹窗
     * @param context  上下文
     * @param tips  提示语
     * @param cancelText   左边按钮显示文本
     * @param confirmText   右边按钮显示文本
     * @param listenerCancel    左边 点击事件
     * @param listenerConfirm   右边 点击事件
     */
    public static void showConfirmDialog( Context context,
                                          String tips,
                                          String cancelText,
                                          String confirmText,
                                          View.OnClickListener listenerCancel,
                                          View.OnClickListener listenerConfirm ){
        // A dialog is built only when none is tracked, with an empty string passed as the title.
        if (customDialog == null){
            customDialog = CustomDialog.showDefaultDialog(
                    context,
                    "",
                    cancelText,
                    confirmText,
                    tips,
                    listenerCancel,
                    listenerConfirm
            );

            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (customDialog != null){
                        customDialog.dismissCustomDialog();
                        customDialog = null;
                    }
                }
            });
        }
        if(!customDialog.isShowing()){
            customDialog.show();
        }
    }

    /**
     *  显示弹窗
     * @param context  上下文
     * @param title 弹窗标题
     * @param tips  提示语
     * @param cancelText   左边按钮显示文本
     * @param confirmText   右边按钮显示文本
     * @param listenerCancel    左边 点击事件
     * @param listenerConfirm   右边 点击事件
     */
    public static void showConfirmDialogWithTitle( Context context,
                                                   String title,
                                                   String tips,
                                                   String cancelText,
                                                   String confirmText,
                                                   View.OnClickListener listenerCancel,
                                                   View.OnClickListener listenerConfirm,
                                                   int type ){
        // Built as in showConfirmDialog except that the caller's title is passed, and likewise
        // skipped when a confirm dialog is already tracked.
        if (customDialog == null){
            customDialog = CustomDialog.showDefaultDialog(
                    context,
                    title,
                    cancelText,
                    confirmText,
                    tips,
                    listenerCancel,
                    listenerConfirm
            );

            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (customDialog != null){
                        customDialog.dismissCustomDialog();
                        customDialog = null;
                    }
                }
            });
        }
        if(!customDialog.isShowing()){
            customDialog.show();
        }
    }


    /**
     * Each field is checked for null first, so calling this with nothing shown does nothing;
     * clearing the fields lets the next show call build a fresh dialog.
     */
    public static void dismiss(){
        if (progressDialog != null){
            progressDialog.dimissDialog();
            progressDialog = null;
        }
        if (customDialog != null){
            customDialog.dismissCustomDialog();
            customDialog = null;
        }

    }

}
