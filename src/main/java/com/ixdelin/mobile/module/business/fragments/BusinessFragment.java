package com.ixdelin.mobile.module.business.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.business.models.CommunityChooseArea;

/**
 * The mall tab: hosts the mall home {@code app.product.detail.ProductFragment2} as its child and
 * keeps the chosen community card across zone switches; switching the zone shows a new home for
 * that zone (the arguments its newInstanceWithZone sets). The home is reached by name, so it joins
 * as soon as it compiles.
 */
public class BusinessFragment extends Fragment {
    private static final String HOME_FRAGMENT = "app.product.detail.ProductFragment2";
    private CommunityChooseArea communityArea;
    private int containerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt("containerId", containerId);
        }
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        content.setId(containerId);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showHome(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    public CommunityChooseArea getCommunityArea() {
        return communityArea;
    }

    public void setCommunityArea(CommunityChooseArea communityArea) {
        this.communityArea = communityArea;
    }

    public void switchZone(String zoneCodeId, String zoneName) {
        Bundle bundle = new Bundle();
        bundle.putString("zoneCodeId", zoneCodeId);
        bundle.putString("zoneName", zoneName);
        showHome(bundle);
    }

    private void showHome(Bundle arguments) {
        Fragment home = getChildFragmentManager().getFragmentFactory().instantiate(requireContext().getClassLoader(), HOME_FRAGMENT);
        home.setArguments(arguments);
        getChildFragmentManager().beginTransaction().replace(containerId, home).commitAllowingStateLoss();
    }
}
