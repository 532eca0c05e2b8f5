/*
 * Turns a list of HashMap rows into home-screen items, choosing each row's layout and its share of
 * a 12-column grid from the keys the row holds. getItemViewType reads the row's keys and picks a
 * type, and onCreateViewHolder inflates the layout for that type. The span lookup set up in
 * onAttachedToRecyclerView calls getItemViewType again to size each cell, and onBindViewHolder
 * passes each non-null row to the subclass's convert. Every item must be a HashMap, because
 * getItemViewType casts each row to one.
 */
package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseHomeAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public RecyclerView recyclerView;

    public List<T> data;
    /**
     * View-type ids. They must stay distinct from each other and from the fallback type 6, which
     * inflates layoutResId.
     */
    public Integer ITEM_BANNER = 9999;
    public Integer ITEM_INDEX_TAG = 9998;
    public Integer ITEM_INDEX_TITLE = 9997;

    public Integer ITEM_LAYOUT_ONE = 9996;
    public Integer ITEM_LAYOUT_TWO = 9995;
    public Integer ITEM_LAYOUT_THREE = 9994;
    public Integer ITEM_LAYOUT_FOUR = 9993;
    protected Context context;
    protected int layoutResId;
    protected LayoutInflater layoutInflater;

    public List<View> addViews = null;


    /**
     * The list is copied, so later edits to the caller's list do not reach the adapter. A zero
     * layout id leaves layoutResId at 0, which is then used for the fallback type.
     */
    public BaseHomeAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = new ArrayList<>(data);
        }
    }

    /**
     * Copies the array element by element into a fresh list, so a null array gives an empty
     * adapter.
     */
    public BaseHomeAdapter(@LayoutRes int layoutResId, @Nullable T[] data) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = new ArrayList<>();
            for (int i = 0; i < data.length; i++) {
                this.data.add(data[i]);
            }
        }
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }


    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent on every call, so they track
        // whichever RecyclerView is creating the holder.
        context = parent.getContext();
        layoutInflater = LayoutInflater.from(context);
        View view;
        if (viewType == ITEM_BANNER) {
            view = layoutInflater.inflate(R.layout.home_banner, parent, false);
        } else if (viewType == ITEM_INDEX_TAG) {
            view = layoutInflater.inflate(R.layout.home_indext_tag, parent, false);
        } else if (viewType == ITEM_INDEX_TITLE) {
            view = layoutInflater.inflate(R.layout.home_app_index_title, parent, false);
        } else if (viewType == ITEM_LAYOUT_ONE) {
            view = layoutInflater.inflate(R.layout.home_app_index_one, parent, false);
        } else if (viewType == ITEM_LAYOUT_TWO) {
            view = layoutInflater.inflate(R.layout.home_app_index_two, parent, false);
        } else if (viewType == ITEM_LAYOUT_THREE) {
            view = layoutInflater.inflate(R.layout.home_app_index_three, parent, false);
        } else if (viewType == ITEM_LAYOUT_FOUR) {
            view = layoutInflater.inflate(R.layout.item_reply, parent, false);
        } else {
            view = layoutInflater.inflate(layoutResId, parent, false);
        }
        // This always builds a plain BaseViewHolder; the cast to K is unchecked.
        K baseViewHolder = (K) new BaseViewHolder(context, view);

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Null rows are skipped, and convert is never called for them.
        if (null != data && null != data.get(position)) {
            convert(holder, data.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: banner_list, index_tag, app_index_title, then the text of shownum
        // "1" to "4". The first match wins, so a row with both banner_list and shownum is a
        // banner. For example, shownum 3 gives ITEM_LAYOUT_THREE, while shownum 5 or no known key
        // gives 6. A shownum key with a null value throws on toString.
        return ((HashMap) data.get(position)).containsKey("banner_list") ? ITEM_BANNER :
                ((HashMap) data.get(position)).containsKey("index_tag") ? ITEM_INDEX_TAG :
                        ((HashMap) data.get(position)).containsKey("app_index_title") ? ITEM_INDEX_TITLE :
                                ((HashMap) data.get(position)).containsKey("shownum") ? ((HashMap) data.get(position)).get("shownum").toString().equals("1") ? ITEM_LAYOUT_ONE :
                                        ((HashMap) data.get(position)).get("shownum").toString().equals("2") ? ITEM_LAYOUT_TWO :
                                                ((HashMap) data.get(position)).get("shownum").toString().equals("3") ? ITEM_LAYOUT_THREE :
                                                        ((HashMap) data.get(position)).get("shownum").toString().equals("4") ? ITEM_LAYOUT_FOUR : 6 : 6;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        //按条目类型设置所占列数
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Spans assume a 12-column grid: full-width rows take 12, and two, three or four rows
            // fit across with spans 6, 4 and 3. For example, three shownum-3 rows take 4+4+4. The
            // lookup is only installed if a GridLayoutManager is already set when the adapter is
            // attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == ITEM_BANNER || type == ITEM_INDEX_TAG || type == ITEM_INDEX_TITLE || type == ITEM_LAYOUT_ONE) ? 12 :
                            type == ITEM_LAYOUT_TWO ? 6 :
                                    type == ITEM_LAYOUT_THREE ? 4 :
                                            type == ITEM_LAYOUT_FOUR ? 3 : 6;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // With a staggered grid layout, only the item at layout position 0 is stretched across
        // every column.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count always comes from the copied list, which the constructors never leave null.
        return data.size();
    }
}
