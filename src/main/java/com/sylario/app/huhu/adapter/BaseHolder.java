/*
 * A generic RecyclerView holder that inflates the given layout into parent without attaching it;
 * refreshData is an empty hook for binding one item.
 */
package com.sylario.app.huhu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public BaseHolder(int viewId, ViewGroup parent,int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false));
    }
    /** 刷新界面 */
    public void refreshData(T data, int position ) {

    }
}
