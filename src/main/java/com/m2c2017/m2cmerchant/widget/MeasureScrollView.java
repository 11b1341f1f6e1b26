/*
 * A ScrollView that caps its measured height at the h200 dimension and reports size and scroll
 * changes to optional listeners. onMeasure swaps in an AT_MOST height spec before the normal
 * ScrollView measure. The view therefore wraps short content and scrolls once content passes the
 * cap. Each listener has its own field and setter, and is called before the superclass handler.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.m2c2017.m2cmerchant.R;

public class MeasureScrollView extends ScrollView {
	/**
	 * Kept from the constructor so onMeasure can read the cap dimension.
	 */
	private Context mContext;
	private OnScrollChangeListener changeListener;
	public MeasureScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	public MeasureScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MeasureScrollView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 滚动的回调接口
	 */
	public interface OnScrollChangeListener {
		/**
		 * 回调方法，传入当前与之前的滚动位置
		 */
		public void onChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	public interface OnSizeChangeListener {
		public void onChange(int w, int h, int oldw, int oldh);
	}
	
	
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY/1);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 
		 try {
			// Replaces the parent's height spec entirely. If the resource lookup throws, the
			// parent's original spec is kept and passed on.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					mContext.getResources().getDimensionPixelSize(R.dimen.h200),
					 MeasureSpec.AT_MOST);
		 }catch (Exception e){
			e.printStackTrace();
		 }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Null until setOnSizeChangListener is called. While it is null, onSizeChanged skips the
	 * callback.
	 */
	private OnSizeChangeListener listener;

	public void setOnSizeChangListener(OnSizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (listener != null) {
			listener.onChange(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Fires on every scroll position change, before ScrollView's own handling.
		if (changeListener != null) {
			changeListener.onChange(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener changeListener) {
		this.changeListener = changeListener;
	}

}
