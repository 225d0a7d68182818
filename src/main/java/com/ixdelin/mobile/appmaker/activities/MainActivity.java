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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.navigation.BottomNavMenuView;
import app.navigation.BottomNavPresenter;

/**
 * The launcher: a tab container above the bottom bar that {@link BottomNavPresenter} drives.
 * Opened again with the extra {@code page_position} it shows that tab. A link in the Intent's data
 * goes to the app's router ({@code UrlRouter2.openUrl}), which opens the screen it names.
 * The module list and the router are reached by name, so they join as soon as they compile.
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
        openLink(getIntent());
    }

    /**
     * The tabs that the app's module config gives ({@code UrlRouter2.getModules}): the modules
     * sorted by order, hidden ones (order 1000 and up) left out; with app_mode 0 the first 4, with
     * 1 all of them. A tab whose fragment class is missing shows a plain fragment.
     */
    private void loadTabs() {
        List<Object> modules = new ArrayList<>();
        try {
            Method getModules = Class.forName("app.util.UrlRouter2").getMethod("getModules", android.content.Context.class);
            List<?> all = (List<?>) getModules.invoke(null, this);
            if (all != null) {
                for (Object m : all) {
                    if (order(m) < 1000) {
                        modules.add(m);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(modules, (a, b) -> order(a) - order(b));
        int appModeId = getResources().getIdentifier("app_mode", "integer", getPackageName());
        int appMode = appModeId == 0 ? 0 : getResources().getInteger(appModeId);
        for (int i = 0; i < modules.size() && (appMode == 1 || i < 4); i++) {
            Object m = modules.get(i);
            tabs.add(new Tab(String.valueOf(get(m, "getTitle")), fragmentClass((String) get(m, "getFragmentClassFullName"))));
        }
        if (tabs.isEmpty()) {
            tabs.add(new Tab(getString(com.ixdelin.mobile.appmaker.R.string.app_name), Fragment.class));
        }
    }

    private static Object get(Object module, String getter) {
        try {
            return module.getClass().getMethod(getter).invoke(module);
        } catch (Exception e) {
            return null;
        }
    }

    private static int order(Object module) {
        Object order = get(module, "getOrder");
        return order instanceof Integer ? (Integer) order : 1000;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Fragment> fragmentClass(String name) {
        try {
            Class<?> c = Class.forName(name);
            if (Fragment.class.isAssignableFrom(c)) {
                return (Class<? extends Fragment>) c;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Fragment.class;
    }

    /** Hands the link in the Intent's data to the app's router. */
    private void openLink(android.content.Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        try {
            Class.forName("app.util.UrlRouter2").getMethod("openUrl", android.content.Context.class, String[].class)
                    .invoke(null, this, new String[]{intent.getData().toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_PAGE_POSITION)) {
            showTab(intent.getIntExtra(EXTRA_PAGE_POSITION, 0));
        }
        openLink(intent);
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
