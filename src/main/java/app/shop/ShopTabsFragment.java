/*
 * Switches a shop page between three child fragments, for main, products and activities, kept in
 * one container, and opens the shop's info screen for the introduction choice. Tab choices arrive
 * as sticky EventBus events while the fragment is started. Each handler calls showTab, which hides
 * every created child and then adds the chosen one on first use or shows it again. The children
 * are created lazily and reused, and selectedTab lets a handler skip a tab that is already
 * showing.
 */
package app.shop;

import app.util.AppLog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base3.BaseFragment;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.business.activities.ShopSimpleInfoActivity;
import com.ixdelin.mobile.module.business.models.ShopEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class ShopTabsFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls so the same view tree, and the container inside it, is
     * returned after the view is recreated.
     */
    View rootView;
    FrameLayout container;
    ShopMainFragment selectFragment;
    ShopActivitiesFragment activitiesFragment;
    ShopProductFragment productFragment;
    String shopId;
    /**
     * Starts at -1, matching no tab, so the first tab event always switches; showTab sets it
     * before committing.
     */
    private int selectedTab = -1;

    public static ShopTabsFragment newInstance(String shopId) {
        ShopTabsFragment fragment = new ShopTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shopId = getArguments().getString("shopId");

    }

    private void hideFragments(FragmentTransaction transaction) {
        if (selectFragment != null) {
            transaction.hide(selectFragment);
        }
        if (productFragment != null) {
            transaction.hide(productFragment);
        }
        if (activitiesFragment != null) {
            transaction.hide(activitiesFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(ResourceIds.fragmentShopTabs, container, false);
        }
        initContainer(rootView);
        // Runs on every onCreateView, so the main tab is selected whenever the view is created,
        // even if another tab was chosen before.
        showTab(0);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden change only to the first child that is added and visible, which
        // after showTab is the current tab, since the others are hidden.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.isAdded() && fragment.isVisible()) {
                fragment.onHiddenChanged(hidden);
                break;
            }
        }
    }

    private void showTab(int tab) {
        this.selectedTab = tab;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (tab) {
            case 0:
                if (selectFragment == null) {
                    selectFragment = ShopMainFragment.newInstance(shopId);
                    // Each child is added once to tabContent with its class name as tag; later
                    // calls only show it, so switching tabs keeps the child and its state.
                    ft.add(IdRes.tabContent, selectFragment, ShopMainFragment.class.getName());
                } else {
                    ft.show(selectFragment);
                }
                break;
            case 1:
                if (productFragment == null) {
                    productFragment = ShopProductFragment.newInstance(shopId, true);
                    ft.add(IdRes.tabContent, productFragment, ShopProductFragment.class.getName());
                } else {
                    ft.show(productFragment);
                }
                break;
            case 2:
                if (activitiesFragment == null) {
                    activitiesFragment = ShopActivitiesFragment.newInstance(shopId);
                    ft.add(IdRes.tabContent, activitiesFragment, ShopActivitiesFragment.class.getName());
                } else {
                    ft.show(activitiesFragment);
                }
                break;
            default:
                break;
        }
        // The hides and the show go in this one transaction, so the old tab is hidden and the new
        // one shown in the same step.
        ft.commit();
    }


    /**
     * Sticky, so a choice posted before this fragment registered in onStart is still delivered
     * when it registers.
     */
    @Subscribe(sticky = true)
    public void onSelectTabClicked(ShopEvent.SelectTabChoosed protocol) {
        if (protocol != null) {
            AppLog.log();
            if (selectedTab != 0) {
                showTab(0);
            }
        }
    }


    @Subscribe(sticky = true)
    public void onIntroductionTabChoosed(ShopEvent.IntroductionTabChoosed protocol) {
        // 简介栏位
        if (protocol != null) {
            AppLog.log();
            // Unlike the other choices this does not change tabs; it starts ShopSimpleInfoActivity
            // with the shop id under intent_key_shop.
            Intent goShopDetail = new Intent(getActivity(), ShopSimpleInfoActivity.class);
            goShopDetail.putExtra("intent_key_shop", shopId);
            startActivity(goShopDetail);
        }
    }

    @Subscribe(sticky = true)
    public void onProductTabChoosed(ShopEvent.ProductTabChoosed protocol) {
        // 产品栏位
        if (protocol != null) {
            AppLog.log();
            if (selectedTab != 1) {
                showTab(1);
            }
        }
    }

    @Subscribe(sticky = true)
    public void onActivityTabChoosed(ShopEvent.ActivityTabChoosed protocol) {
        // 活动栏位
        if (protocol != null) {
            AppLog.log();
            if (selectedTab != 2) {
                showTab(2);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.log();
        // Events are received only between onStart and onStop. Registering again delivers each of
        // these event types still held as sticky, so a held introduction choice opens the info
        // screen again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log();
        EventBus.getDefault().unregister(this);
    }

    private void initContainer(View rootView) {
        container = (FrameLayout) rootView.findViewById(IdRes.tabContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
