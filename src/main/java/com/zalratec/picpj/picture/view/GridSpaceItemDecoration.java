/*
 * Sets each grid cell's offsets from its adapter position alone: a share of the column gap on each
 * side, and a top gap from the second row on.
 */
package com.zalratec.picpj.picture.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid of spanCount columns: rowSpacing pixels between rows and columnSpacing
 * pixels between columns, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each column gives up the same share of the gaps, so all columns keep one width.
        outRect.left = column * columnSpacing / spanCount;
        // Example: 3 columns and a 30 px gap give left and right offsets of 0 and 20, 10 and 10,
        // then 20 and 0. Each cell gives up 20 px, and each gap between two cells adds up to 30.
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // Row and column come from the position alone, so every item is taken as one span wide.
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
