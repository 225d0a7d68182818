/*
 * Connects an appcompat MenuBuilder to a BottomNavMenuView. initForMenu hands the menu to the
 * view, and updateMenuView either rebuilds or refreshes the view unless updates are suspended.
 * setMenuView must be called before the menu framework calls initForMenu, updateMenuView or the
 * state methods, since each one uses menuView directly. The selected item id is saved and restored
 * through SavedState, a Parcelable holding one int. Callbacks, submenus and action views are not
 * handled: their methods do nothing or return false.
 */
package app.navigation;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * 底部导航栏控制器。
 */
public class BottomNavPresenter implements MenuPresenter {
    private MenuBuilder menu;
    private BottomNavMenuView menuView;
    private boolean suspended = false;
    private int presenterId;

    /**
     * The suspended field is checked first and skips all work while set. The argument then
     * decides: true rebuilds the menu view from the menu, false only updates the views already
     * built.
     */
    @Override
    public void updateMenuView(boolean suspended) {
        if(this.suspended) {
            return;
        }
        if(suspended) {
            menuView.buildMenuView();
        } else {
            menuView.updateMenuView();
        }
    }

    @Override
    public void setCallback(Callback cb) {

    }

    @Override
    public MenuView getMenuView(ViewGroup root) {
        return menuView;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allItems) {

    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
        menuView.initialize(this.menu);
    }

    @Override
    public int getId() {
        return presenterId;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState restores the selection; any other state, or null, is ignored.
        if(state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            menuView.restoreSelectedItemId(savedState.selectedId);
        }
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState();
        // Only the selected item id is kept across state saves.
        savedState.selectedId = menuView.getSelectedItemId();
        return savedState;
    }

    public void setMenuView(BottomNavMenuView menuView) {
        this.menuView = menuView;
    }

    public void setId(int id) {
        presenterId = id;
    }

    /**
     * While true, updateMenuView returns at once, so menu changes do not reach the view until the
     * flag is cleared and an update is requested again.
     */
    public void setUpdateSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * The parcel holds a single int, written by writeToParcel and read back by the Parcel
     * constructor in the same order, so the two must change together.
     */
    static class SavedState implements Parcelable {
        int selectedId;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };

        SavedState(Parcel in) {
            selectedId = in.readInt();
        }

        SavedState() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(selectedId);
        }
    }
}
