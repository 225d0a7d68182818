package tree.item;

import android.util.SparseArray;

import com.ixdelin.mobile.module.common.widget.treerecyclerview.item.TreeItem;

// Item classes looked up by the int value of a data object's bound field
public class ItemClassRegistry {
    /**
     * get returns null for a key with no registered class.
     */
    private static final SparseArray<Class<? extends TreeItem>> itemClasses = new SparseArray<>();

    public static Class<? extends TreeItem> getItemClass(int viewType) {
        return itemClasses.get(viewType);
    }
}
