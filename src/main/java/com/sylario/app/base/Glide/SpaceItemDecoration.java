package com.sylario.app.base.Glide;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps for a grid or a list, made with a Builder: leftEdge and rightEdge outside the first and
 * last column, topEdge above the first row and hSpace between two columns. In a grid every cell
 * gets the same share of the gaps, so the cells keep one width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftEdge;
    private int rightEdge;
    private int topEdge;
    private int hSpace;

    private SpaceItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager && !(manager instanceof GridLayoutManager)
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            // One row: the columns are the items.
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            outRect.left = position == 0 ? leftEdge : hSpace;
            outRect.right = position == count - 1 ? rightEdge : 0;
            outRect.top = topEdge;
            return;
        }
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        int share = (leftEdge + rightEdge + (spanCount - 1) * hSpace) / spanCount;
        outRect.left = leftEdge + column * (hSpace - share);
        outRect.right = share - outRect.left;
        if (position < spanCount) {
            outRect.top = topEdge;
        }
    }

    public static class Builder {
        private final SpaceItemDecoration decoration = new SpaceItemDecoration();

        public Builder setLeftEdge(int leftEdge) {
            decoration.leftEdge = leftEdge;
            return this;
        }

        public Builder setRightEdge(int rightEdge) {
            decoration.rightEdge = rightEdge;
            return this;
        }

        public Builder setTopEdge(int topEdge) {
            decoration.topEdge = topEdge;
            return this;
        }

        public Builder setHSpace(int hSpace) {
            decoration.hSpace = hSpace;
            return this;
        }

        public SpaceItemDecoration build() {
            return decoration;
        }
    }
}
