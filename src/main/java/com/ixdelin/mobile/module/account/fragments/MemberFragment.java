package com.ixdelin.mobile.module.account.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.MemberMenuItem;

import java.util.ArrayList;

import app.account.adapters.MenuAdapter;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MemberMenuLoader;
import app.util.UrlRouter2;
import order.entry.OrderStatusView;

/**
 * The member tab: who is signed in (a tap signs in when nobody is), the order entries with their
 * pending-count badges, and the member menu of the app's config. A menu entry opens its page
 * through the app's router as the link {@code maxh5/member/<page>}, which asks for a sign-in first.
 */
public class MemberFragment extends Fragment {

    private TextView nameView;
    private OrderStatusView orderStatusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_fragment_member, container, false);
        nameView = rootView.findViewById(R.id.account_member_name);
        nameView.setOnClickListener(v -> {
            if (AccountManager.getInstance().needLogin(getContext())) {
                LoginNavigator.goToLogin(getContext());
            }
        });
        orderStatusView = new OrderStatusView(getContext(), 0);
        ((FrameLayout) rootView.findViewById(R.id.account_member_orders)).addView(orderStatusView.getView());
        RecyclerView menuView = rootView.findViewById(R.id.account_member_menu);
        menuView.setLayoutManager(new LinearLayoutManager(getContext()));
        menuView.setAdapter(new MenuAdapter(getContext(), 0, menuItems()));
        return rootView;
    }

    /**
     * The visible entries of the member menu, less those hidden for the member's level.
     */
    private ArrayList<MemberMenuItem> menuItems() {
        Object levelId = AccountManager.getInstance().getNestedValue(getContext(), "level", "id");
        ArrayList<MemberMenuItem> items = new ArrayList<>();
        for (final MemberMenuItem item : MemberMenuLoader.getMemberMenuItems(getContext())) {
            if (!item.isVisible() || (levelId instanceof Integer && item.getLevelBlackName() != null
                    && item.getLevelBlackName().contains(levelId))) {
                continue;
            }
            item.setListener(v -> UrlRouter2.openUrl(v.getContext(), "maxh5/member/" + item.getPage()));
            items.add(item);
        }
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.needLogin(getContext())) {
            nameView.setText(R.string.account_member_login);
        } else {
            String name = accountManager.getNickName(getContext());
            nameView.setText(TextUtils.isEmpty(name) ? accountManager.getPhone(getContext()) : name);
            accountManager.refreshAccount(getContext());
        }
        orderStatusView.refreshCounts();
    }
}
