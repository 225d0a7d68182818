package com.ixdelin.mobile.appmaker.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.navigation.BottomNavMenuView;
import app.navigation.BottomNavPresenter;

/**
 * The launcher: a tab container above the bottom bar that {@link BottomNavPresenter} drives.
 * Opened again with the extra {@code page_position} it shows that tab.
 */
public class MainActivity extends AppCompatActivity implements MenuBuilder.Callback {
    public static final String EXTRA_PAGE_POSITION = "page_position";

    private final List<Tab> tabs = new ArrayList<>();
    private MenuBuilder menu;
    private BottomNavMenuView menuView;
    private BottomNavPresenter presenter;
    private int container;

    /** A bottom-bar tab: its title and the fragment class it shows. */
    static class Tab {
        final CharSequence title;
        final Class<? extends Fragment> fragment;

        Tab(CharSequence title, Class<? extends Fragment> fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        container = View.generateViewId();
        content.setId(container);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        menuView = new BottomNavMenuView(this);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        loadTabs();
        menu = new MenuBuilder(this);
        for (int i = 0; i < tabs.size(); i++) {
            menu.add(0, i + 1, i, tabs.get(i).title).setCheckable(true);
        }
        menu.setCallback(this);
        presenter = new BottomNavPresenter();
        presenter.setMenuView(menuView);
        presenter.setId(1);
        menu.addMenuPresenter(presenter);
        presenter.updateMenuView(true);
        showTab(getIntent().getIntExtra(EXTRA_PAGE_POSITION, 0));
    }

    /** The tabs that the app's module config gives. */
    private void loadTabs() {
        tabs.add(new Tab(getString(com.ixdelin.mobile.appmaker.R.string.app_name), Fragment.class));
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_PAGE_POSITION)) {
            showTab(intent.getIntExtra(EXTRA_PAGE_POSITION, 0));
        }
    }

    public void showTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            position = 0;
        }
        Tab tab = tabs.get(position);
        String tag = "tab" + position;
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            ft.hide(f);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tab.fragment.getName());
            ft.add(container, fragment, tag);
        } else {
            ft.show(fragment);
        }
        ft.commitNowAllowingStateLoss();
        menuView.setSelectedItemId(position + 1);
    }

    public int getSelectedTab() {
        return menuView.getSelectedItemId() - 1;
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
        showTab(item.getItemId() - 1);
        return true;
    }

    @Override
    public void onMenuModeChange(@NonNull MenuBuilder menu) {
    }
}
