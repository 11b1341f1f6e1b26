/*
 * Draws a 1-pixel line after each RecyclerView item except the last, below items when the
 * orientation is HORIZONTAL and to their right otherwise. getItemOffsets reserves the line's space
 * and onDraw paints it into that gap, and both skip the last item with the same isLast check.
 */
package com.m2c2017.m2cmerchant.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin light-gray divider between items.
 * orientation {@link LinearLayoutManager#HORIZONTAL} (0) draws horizontal lines under each row of
 * a vertical list; {@link LinearLayoutManager#VERTICAL} (1) draws vertical lines right of each
 * column of a horizontal list. No line follows the last item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * In pixels, not dp, so the line stays one pixel thick at any screen density.
     */
    private static final int DIVIDER_SIZE = 1;
    private final int mOrientation;
    private final Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        mPaint.setColor(0xFFEEEEEE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, for example one being removed, or a list with no
        // adapter, is treated as last, so it gets no offset and no line.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            // Any orientation other than HORIZONTAL gets the space on the right.
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Adding the translation keeps the line attached to an item while it is animated.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + DIVIDER_SIZE, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
