/*
 * Gives grid cells horizontal gaps divided evenly by column, and a top gap on every row except the
 * first.
 */
package com.torteren.timchat.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "GridSpaceItemDecoration";

    /**
     * 每一个item的上下左右间隔
     */
    public int spacing;
    public int spanCount;
    public int spacingTop;

    public GridSpaceItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, spacing);
    }

    public GridSpaceItemDecoration(int spanCount, int spacingTop, int spacing) {
        this.spanCount = spanCount;
        this.spacingTop = spacingTop;
        this.spacing= spacing;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 除第一行外的格子都设一个顶部间距，左右间距按列均分
        int pos = parent.getChildAdapterPosition(view);
        // left grows and right shrinks with the column, so the two sides of each gap add up to
        // spacing. With 3 columns and spacing 30, the columns get left/right 0/20, 10/10 and 20/0,
        // and every cell keeps 20 in total.
        int column = pos % spanCount; // item column
        
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (pos >= spanCount) {
            outRect.top = spacingTop; // item top
        }
    }
}
