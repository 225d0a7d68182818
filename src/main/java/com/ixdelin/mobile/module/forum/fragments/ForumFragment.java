/*
 * Gives the forum tab its view by inflating the forum home layout and handing it to a
 * ForumHomePage, which is not kept after initViews returns.
 */
package com.ixdelin.mobile.module.forum.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.appmaker.R;

import app.forum.ForumHomePage;

/**
 * The forum tab: the forum home (banners, board grid and post tabs).
 */
public class ForumFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.forum_home_social, container, false);
        new ForumHomePage(getActivity(), root, getChildFragmentManager()).initViews();
        return root;
    }
}
