package com.ixdelin.mobile.module.common.widget.treerecyclerview.item;

/**
 * One row of a tree list: its data, the group it belongs to and the grid span it takes.
 */
public class TreeItem<D> {
    protected D data;
    private TreeItemGroup parentItem;
    private int spanSize;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
