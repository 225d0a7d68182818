/*
 * Draws a menu as a horizontal row of text cells, one per item, and tracks which item is selected.
 * initialize must supply the menu before buildMenuView, which rebuilds every cell and then calls
 * updateMenuView. updateMenuView checks the matching menu item and marks its cell as selected. A
 * tap runs the item's action through the menu, and the selection moves only when performItemAction
 * returns true.
 */
package app.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;

/**
 * The bottom bar's item row that {@link BottomNavPresenter} drives: one checkable cell a menu item.
 */
public class BottomNavMenuView extends LinearLayout implements MenuView {
    private MenuBuilder menu;
    private int selectedItemId;

    public BottomNavMenuView(Context context) {
        this(context, null);
    }

    public BottomNavMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initialize(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public int getWindowAnimations() {
        return 0;
    }

    public void buildMenuView() {
        removeAllViews();
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(item.getTitle());
            cell.setSingleLine();
            // The padding is 8 dp in pixels: for example, 16 px at density 2.0.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, 0, pad, 0);
            // Any earlier compound drawables are cleared first; the icon then goes above the text
            // when the item has one.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (item.getIcon() != null) {
                cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            cell.setOnClickListener(v -> {
                if (menu.performItemAction(item, 0)) {
                    setSelectedItemId(item.getItemId());
                }
            });
            // Weight 1 on every cell shares out the row's spare width equally among the cells.
            addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1)); // as wide as its title at least
        }
        // While no item is selected (id 0), the first item becomes selected, so a freshly built
        // non-empty bar shows a checked cell.
        if (selectedItemId == 0 && menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        updateMenuView();
    }

    public void updateMenuView() {
        if (menu == null) {
            return;
        }
        // The loop stops at the shorter of menu size and child count, so a call before
        // buildMenuView, or after the menu grows, does not index past the existing cells.
        for (int i = 0; i < menu.size() && i < getChildCount(); i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == selectedItemId);
            getChildAt(i).setSelected(item.isChecked());
        }
    }

    public void restoreSelectedItemId(int itemId) {
        setSelectedItemId(itemId);
    }

    public void setSelectedItemId(int itemId) {
        selectedItemId = itemId;
        updateMenuView();
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }
}
