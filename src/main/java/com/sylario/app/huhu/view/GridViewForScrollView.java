package com.sylario.app.huhu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sylario.app.base.widget.MyGridView;

/**
 * The current version's name for the GridView for use inside a ScrollView (base.widget.MyGridView):
 * it is as tall as all its rows and does not scroll itself.
 */
public class GridViewForScrollView extends MyGridView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
