package com.ixdelin.mobile.module.common.widget.treerecyclerview.item;

import java.util.List;

/**
 * A tree row with child rows, shown below it while the group is expanded.
 */
public class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> child;
    private boolean expand;

    public List<TreeItem> getChild() {
        return child;
    }

    public void setChild(List<TreeItem> child) {
        this.child = child;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
