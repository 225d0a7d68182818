package com.ixdelin.mobile.appmaker.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsHelper;
import app.dialog.AgreementDialog;
import app.navigation.BottomNavMenuView;
import app.navigation.BottomNavPresenter;
import app.util.SignInChecker;
import app.util.UrlConfig;
import app.util.UrlRouter2;
import privacy.AgreementListener;

/**
 * The launcher: a tab container above the bottom bar that {@link BottomNavPresenter} drives.
 * Opened again with the extra {@code page_position} it shows that tab. A link in the Intent's data
 * goes to the app's router ({@code UrlRouter2.openUrl}), which opens the screen it names.
 * Each module's tab fragment is named by class, so a tab joins as soon as its fragment compiles.
 */
public class MainActivity extends AppCompatActivity implements MenuBuilder.Callback, AgreementListener {
    public static final String EXTRA_PAGE_POSITION = "page_position";
    /** The tab fragment of each built-in module; a CMS module shows the article list. */
    private static final Map<String, String> TAB_FRAGMENTS = new HashMap<>();

    static {
        TAB_FRAGMENTS.put("mall", "com.ixdelin.mobile.module.business.fragments.BusinessFragment");
        TAB_FRAGMENTS.put("product", "com.ixdelin.mobile.module.product.fragments.ProductFragment");
        TAB_FRAGMENTS.put("mcategory", "app.product.detail.CategoryListFragment");
        TAB_FRAGMENTS.put("pcategory", "app.category.CategoryListFragment");
        TAB_FRAGMENTS.put("mcart", "app.product.detail.CartExpressFragment");
        TAB_FRAGMENTS.put("pcart", "com.ixdelin.mobile.module.product.fragments.CartFragment");
        TAB_FRAGMENTS.put("morder", "app.product.detail.OrderTabFragment");
        TAB_FRAGMENTS.put("member", "com.ixdelin.mobile.module.account.fragments.MemberFragment");
        TAB_FRAGMENTS.put("feed", "app.feed2.FeedTabsFragment");
        TAB_FRAGMENTS.put("forum", "com.ixdelin.mobile.module.forum.fragments.ForumFragment");
        TAB_FRAGMENTS.put("reservation", "app.product.detail.ReserveChildFragment");
        TAB_FRAGMENTS.put("mrcategory", "app.reserve.ReserveCategoryFragment");
        TAB_FRAGMENTS.put("chainShop", "app.daldedor.ui.DaldeDorRootFragment");
        TAB_FRAGMENTS.put("shop", "app.daldedor.ui.ShopListFragment");
        TAB_FRAGMENTS.put("mallshop", "app.product.detail.BusinessHomeFragment");
    }

    /** Tab fragments that show another fragment by name: such a tab joins once that one is in the build too. */
    private static final Map<String, String> HOSTED = Collections.singletonMap(
            "com.ixdelin.mobile.module.business.fragments.BusinessFragment", "app.product.detail.ProductFragment2");

    private final List<Tab> tabs = new ArrayList<>();
    private MenuBuilder menu;
    private BottomNavMenuView menuView;
    private BottomNavPresenter presenter;
    private int container;
    private AgreementDialog agreementDialog;

    /** A bottom-bar tab: its title, the fragment class it shows and its module's page position. */
    static class Tab {
        final CharSequence title;
        final Class<? extends Fragment> fragment;
        final int position;

        Tab(CharSequence title, Class<? extends Fragment> fragment, int position) {
            this.title = title;
            this.fragment = fragment;
            this.position = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        container = android.R.id.widget_frame;
        content.setId(container);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        menuView = new BottomNavMenuView(this);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        // the bar scrolls sideways when its tabs' titles are wider than the screen
        android.widget.HorizontalScrollView bar = new android.widget.HorizontalScrollView(this);
        bar.setFillViewport(true);
        bar.addView(menuView);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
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
        showPage(getIntent().getIntExtra(EXTRA_PAGE_POSITION, 0));
        openLink(getIntent());
        if (getSharedPreferences("privacy", MODE_PRIVATE).getBoolean("agreed", false)) {
            goOn();
        } else {
            // the first launch asks for the privacy consent before the app goes on
            agreementDialog = new AgreementDialog(this, this);
            agreementDialog.show();
        }
    }

    /** What needs the consent: analytics and the daily sign-in. */
    private void goOn() {
        AnalyticsHelper.init(getApplicationContext());
        SignInChecker.checkSignStatus(this);
    }

    @Override
    public void onAgree() {
        getSharedPreferences("privacy", MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
        agreementDialog.dismissDialog();
        goOn();
    }

    @Override
    public void onDisagree() {
        finish();
    }

    @Override
    public void onPrivacyLinkClick() {
        onPrivacyPolicyClick();
    }

    @Override
    public void onPrivacyPolicyClick() {
        openPage("spa/richtext/user/privacy", com.ixdelin.mobile.module.common.R.string.privacy_policy);
    }

    @Override
    public void onUserAgreementClick() {
        openPage("spa/richtext/user/register", com.ixdelin.mobile.module.common.R.string.register_agreement);
    }

    /** The policy pages, at the links the one-key sign-in shows them by. */
    private void openPage(String path, int title) {
        startActivity(new android.content.Intent(this, com.ixdelin.mobile.module.common.activities.WebViewActivity.class)
                .putExtra("intent_key_url", String.format(UrlConfig.baseUrl.replace("maxh5", path), getString(com.ixdelin.mobile.module.common.R.string.app_scheme)))
                .putExtra("intent_key_title", getString(title)));
    }

    /**
     * The tabs that the app's module config gives ({@link #tabModules}); a module whose fragment
     * class is not in the build is left out.
     */
    private void loadTabs() {
        List<Module> modules = tabModules(UrlRouter2.getModules(this), getResources().getInteger(com.ixdelin.mobile.module.common.R.integer.app_mode));
        for (int i = 0; i < modules.size(); i++) {
            Class<? extends Fragment> fragment = fragmentClass(modules.get(i));
            if (fragment != null) {
                tabs.add(new Tab(modules.get(i).getTitle(), fragment, i));
            }
        }
    }

    /**
     * The modules that are tabs, as the router counts page positions: sorted by order, hidden ones
     * (order 1000 and up) left out; with app_mode 0 the first 4, with 1 all of them.
     */
    public static List<Module> tabModules(List<Module> all, int appMode) {
        List<Module> modules = new ArrayList<>();
        for (Module m : all) {
            if (m.getOrder() < 1000) {
                modules.add(m);
            }
        }
        Collections.sort(modules, (a, b) -> a.getOrder() - b.getOrder());
        return appMode == 0 && modules.size() > 4 ? modules.subList(0, 4) : modules;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Fragment> fragmentClass(Module module) {
        String name = module instanceof CmsModule ? "app.cms2.CmsFragment" : TAB_FRAGMENTS.get(module.getModule());
        if (module.getTitle() != null && module.getTitle().endsWith("Fragment")) {
            // the feed module names its fragment in place of its title when is_agency is set
            name = module.getTitle();
        }
        try {
            Class<?> c = Class.forName(name == null ? module.getFragmentClassFullName() : name);
            if (HOSTED.containsKey(c.getName())) {
                Class.forName(HOSTED.get(c.getName()));
            }
            if (Fragment.class.isAssignableFrom(c)) {
                return (Class<? extends Fragment>) c;
            }
        } catch (Exception e) {
            // not in the build (yet)
        }
        return null;
    }

    /** Hands the link in the Intent's data to the app's router. */
    private void openLink(android.content.Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        UrlRouter2.openUrl(this, intent.getData().toString());
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_PAGE_POSITION)) {
            showPage(intent.getIntExtra(EXTRA_PAGE_POSITION, 0));
        }
        openLink(intent);
    }

    /** Shows the tab of the module at this page position (the router's count), else the first. */
    public void showPage(int pagePosition) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).position == pagePosition) {
                showTab(i);
                return;
            }
        }
        showTab(0);
    }

    public void showTab(int position) {
        if (tabs.isEmpty()) {
            return;
        }
        if (position < 0 || position >= tabs.size()) {
            position = 0;
        }
        Tab tab = tabs.get(position);
        // the cart and home tabs go under the tags the purchase helper and the cart adapter look them up by
        String tag = tab.fragment.getName().endsWith("product.fragments.CartFragment") ? getString(com.ixdelin.mobile.module.common.R.string.cart_fragment)
                : tab.fragment.getName().endsWith("product.fragments.ProductFragment") ? getString(com.ixdelin.mobile.module.common.R.string.product_main_fragment) : "tab" + position;
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            ft.hide(f);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = tab.fragment == app.cms2.CmsFragment.class ? app.cms2.CmsFragment.newInstance(null, false)
                    : getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tab.fragment.getName());
            if (tab.fragment == app.reserve.ReserveCategoryFragment.class) {
                fragment.setArguments(new android.os.Bundle()); // no category: the first level
            }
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
