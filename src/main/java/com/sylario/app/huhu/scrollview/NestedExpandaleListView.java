package com.sylario.app.huhu.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView for use inside a ScrollView: it is as tall as all its open rows and does not
 * scroll itself.
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context) {
        super(context);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
