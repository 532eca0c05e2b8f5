/*
 * Binds the fragment's three public view fields to views found by id in the inflated root, and
 * clears them again on unbind. After unbind the fragment's refreshLayout is null, which its
 * broadcast receiver checks before rebuilding. A second unbind throws because the target has
 * already been cleared.
 */
package com.sylario.app.huhu.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;

public class SearchStoryFragment_ViewBinding implements Unbinder {
    private SearchStoryFragment target;

    public SearchStoryFragment_ViewBinding(SearchStoryFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name appears
        // in that error message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.layout_null = Utils.findRequiredViewAsType(source, R.id.layout_null, "field 'layout_null'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SearchStoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind fail the check above.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.layout_null = null;
    }
}
