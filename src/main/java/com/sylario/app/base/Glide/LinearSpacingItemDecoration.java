package com.sylario.app.base.Glide;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given size between the rows of a vertical list (none above the first row).
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
