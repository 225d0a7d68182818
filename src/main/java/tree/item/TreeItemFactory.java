/*
 * Builds tree-list items from data objects by reflection and flattens item trees into display
 * order. createItem instantiates an item class, either given or resolved from the data class's
 * FieldBinding annotation, then sets its data, parent and any SpanSize; on failure it logs and can
 * return null, which the list helpers drop. expandList walks groups depth first, placing each
 * group just before its children, and descends into all groups or only expanded ones according to
 * the mode.
 */
package tree.item;

import android.text.TextUtils;
import android.util.Log;

import com.ixdelin.mobile.module.common.widget.treerecyclerview.item.TreeItem;
import com.ixdelin.mobile.module.common.widget.treerecyclerview.item.TreeItemGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import treenode.TreeNodeExpand;
import ui.annotations.FieldBinding;
import ui.annotations.SpanSize;

public class TreeItemFactory {
    private static final HashMap<Class, Class<? extends TreeItem>> itemClassMap = new HashMap<>();

    /**
     * The item class is built with newInstance, so it needs an accessible no-argument constructor;
     * any failure is caught and logged instead of thrown.
     */
    public static TreeItem createItem(Object data, Class itemClass, TreeItemGroup parent) {
        TreeItem item = null;
        try {
            if (itemClass == null) {
                itemClass = resolveItemClass(data);
            }
            if (itemClass != null) {
                item = (TreeItem) itemClass.newInstance();
                item.setData(data);
                item.setParentItem(parent);
                // Span size is set only when the item class carries SpanSize; otherwise the item
                // keeps whatever span it already has.
                SpanSize sizeAnno = (SpanSize) itemClass.getAnnotation(SpanSize.class);
                if (sizeAnno != null) {
                    item.setSpanSize(sizeAnno.spanSize());
                }
            }
        } catch (ClassCastException e) {
            android.util.Log.w("ClassCastException", "传入的data与item定义的data泛型不一致");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public static List<TreeItem> createItemList(List datas) {
        return createItemListForClass(datas, null, null);
    }

    public static List<TreeItem> createItemListWithParent(List datas, TreeItemGroup parent) {
        return createItemListForClass(datas, null, parent);
    }

    /**
     * A null list gives null rather than an empty list, and items that could not be built are
     * skipped, so the result may be shorter than the input.
     */
    public static List<TreeItem> createItemListForClass(List datas, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        if (datas == null) {
            return null;
        }

        int size = datas.size();
        List<TreeItem> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TreeItem item = createItem(datas.get(i), itemClass, parent);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public static ArrayList<TreeItem> getExpandedChildren(TreeItemGroup parent, TreeNodeExpand mode) {
        if (parent == null) {
            return new ArrayList<>();
        }
        return expandList(parent.getChild(), mode);
    }

    /**
     * Example: group A (expanded, children a1, a2) and group B (collapsed, child b1) give A, a1,
     * a2, B under SHOW_EXPAND and A, a1, a2, B, b1 under SHOW_ALL. Nesting is handled by recursion
     * through getExpandedChildren.
     */
    public static ArrayList<TreeItem> expandList(List<TreeItem> originList, TreeNodeExpand mode) {
        ArrayList<TreeItem> items = new ArrayList<>();
        if (originList == null) {
            return items;
        }
        for (int i = 0, n = originList.size(); i < n; i++) {
            TreeItem item = originList.get(i);
            items.add(item);
            if (item instanceof TreeItemGroup) {
                List<TreeItem> data = null;
                switch (mode) {
                    case SHOW_ALL:
                        data = getExpandedChildren((TreeItemGroup) item, mode);
                        break;
                    case SHOW_EXPAND:
                        if (((TreeItemGroup) item).isExpand()) {
                            data = getExpandedChildren((TreeItemGroup) item, mode);
                        }
                        break;
                }
                if (data != null && data.size() > 0) {
                    items.addAll(data);
                }
            }
        }
        return items;
    }

    // The value of the bound field selects the item class; otherwise the annotation's iClass is used
    private static Class<? extends TreeItem> resolveItemClass(Object data) {
        Class<? extends TreeItem> itemClass = null;
        Class dataClass = data.getClass();
        FieldBinding fieldBInding = (FieldBinding) dataClass.getAnnotation(FieldBinding.class);

        if (fieldBInding != null) {
            String bindField = fieldBInding.bindField();
            if (!TextUtils.isEmpty(bindField)) {
                try {
                    Field field = dataClass.getField(bindField);
                    Object value = field.get(data);
                    itemClass = ItemClassRegistry.getItemClass(Integer.valueOf(value.toString()));
                    return itemClass;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            itemClass = fieldBInding.iClass();
        }
        return itemClass;
    }
}
