package com.sylario.app.base.RecyclerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter for a two-level list: each group row is followed by the rows of its
 * children while the group is expanded. Groups start expanded; a click on a group row folds it
 * or opens it again (only when the group says it is expandable).
 * The group items give their children through BaseGroupBean.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private final Set<GroupBean> foldedGroups = new HashSet<>();

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup groupParent, int viewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup childParent, int viewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    private boolean isExpanded(GroupBean group) {
        return group.isExpandable() && !foldedGroups.contains(group);
    }

    private int rowsOf(GroupBean group) {
        return 1 + (isExpanded(group) ? group.getChildCount() : 0);
    }

    /**
     * {group index, child index or -1 for the group row} of the row at the adapter position.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int rows = rowsOf(getGroupItem(i));
            if (position < start + rows) {
                return new int[]{i, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += rowsOf(getGroupItem(i));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        final GroupBean group = getGroupItem(location[0]);
        if (location[1] >= 0) {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(location[1]));
            return;
        }
        onBindGroupViewHolder((GroupViewHolder) holder, group, isExpanded(group));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!group.isExpandable()) {
                    return;
                }
                boolean expanding = foldedGroups.remove(group);
                if (!expanding) {
                    foldedGroups.add(group);
                }
                ((GroupViewHolder) holder).onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, expanding);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A group item with its children.
     */
    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    /**
     * Holder of a group row; told when its group folds or opens.
     */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
