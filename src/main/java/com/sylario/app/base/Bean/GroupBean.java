/*
 * Gives the expandable adapter the children of a group through getChildCount and getChildAt, and
 * reports the group as expandable exactly when it has at least one child.
 */
package com.sylario.app.base.Bean;

import com.sylario.app.base.RecyclerAdapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * 声音日记分组：组名和组内的日记；名字为空时不显示组标题
 */
public class GroupBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean> {

    private String name;
    private List<ChildBean> children;

    public GroupBean(String name, List<ChildBean> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getChildCount() {
        // A null list counts as zero children, so such a group is not expandable.
        return children == null ? 0 : children.size();
    }

    @Override
    public ChildBean getChildAt(int childIndex) {
        return children.get(childIndex);
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
