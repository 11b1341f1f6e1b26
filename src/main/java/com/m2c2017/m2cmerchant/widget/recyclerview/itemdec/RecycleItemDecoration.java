package com.m2c2017.m2cmerchant.widget.recyclerview.itemdec;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space pixels between adjacent items of a linear list: to the right of each item for
 * orientation {@link LinearLayoutManager#HORIZONTAL} (0), below each item for
 * {@link LinearLayoutManager#VERTICAL} (1). Nothing after the last item.
 */
public class RecycleItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mOrientation;

    public RecycleItemDecoration(int space, int orientation) {
        mSpace = space;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter == null || position == RecyclerView.NO_POSITION
                || position >= adapter.getItemCount() - 1;
        int space = last ? 0 : mSpace;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
