package com.sylario.app.base.RecyclerAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over a list of items; a subclass binds one row in convert().
 * <p>
 * The list passed in is kept, not copied, so the caller and the adapter share it.
 * Rows are inflated from layoutResId, except for items that are maps naming their own row:
 * "View" (a layout id), "FootView" (a layout id) or "HeadView" (a ready view, shown as it is).
 * In a GridLayoutManager, a map's "SpanSize" gives the columns its row takes; rows without one
 * take SpanSize columns (set it to the grid's column count to make them full width).
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_HEAD_VIEW = 1;

    public Context context;
    public List<T> data;
    public int SpanSize = 1;
    protected int layoutResId;
    private final List<View> headViews = new ArrayList<View>();

    /**
     * For lists whose rows all name their layout ("View").
     */
    public BaseAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds the item to its row.
     */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    /**
     * Shows the given rows in place of the current ones (the list is kept, not copied).
     */
    public void notifyData(List<?> data) {
        this.data = data == null ? new ArrayList<T>() : (List<T>) data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        if (item instanceof Map) {
            Map map = (Map) item;
            if (map.get("HeadView") instanceof View) {
                int index = headViews.indexOf(map.get("HeadView"));
                if (index < 0) {
                    headViews.add((View) map.get("HeadView"));
                    index = headViews.size() - 1;
                }
                return -(index + TYPE_HEAD_VIEW);
            }
            if (map.get("FootView") != null) {
                return Integer.parseInt(map.get("FootView").toString());
            }
            if (map.get("View") != null) {
                return Integer.parseInt(map.get("View").toString());
            }
        }
        return layoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = null;
        if (viewType < 0) {
            view = headViews.get(-viewType - TYPE_HEAD_VIEW);
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(viewType, parent, false);
        }
        return (K) new BaseViewHolder(context, view);
    }

    private View findHeadView() {
        for (T item : data) {
            if (item instanceof Map && ((Map) item).get("HeadView") instanceof View) {
                return (View) ((Map) item).get("HeadView");
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    T item = data.get(position);
                    int span = SpanSize;
                    if (item instanceof Map && ((Map) item).get("SpanSize") != null) {
                        span = Integer.parseInt(((Map) item).get("SpanSize").toString());
                    }
                    return Math.max(1, Math.min(span, gridManager.getSpanCount()));
                }
            });
        }
    }
}
