/*
 * Loads four independent result sets into shared lists and shows them under three tabs. Tabs 0 and
 * 1 share one ListView whose adapter is swapped by show, and tab 2 switches to a RecyclerView of
 * invited users. The recommender header and the invited users load at once, but the commission and
 * member lists wait for the group-distribution flag, because that flag picks which endpoints
 * loadTeam calls and which adapter tab 0 uses. Each load appends to its list and calls refresh,
 * which notifies only the adapter currently on the ListView.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.DistributionMember;
import com.ixdelin.mobile.module.account.models.Distributor;
import com.ixdelin.mobile.module.account.models.GroupDistributor;
import com.ixdelin.mobile.module.account.models.RecommendUser;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.DistributionMemberAdapter;
import app.account.adapters.DistributorAdapter;
import app.account.adapters.RecommendUserAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

import okhttp3.ResponseBody;

/**
 * The member's distribution team, behind {@code <scheme>://module.account.share}: who invited the
 * member, then three tabs: the commissions earned (group distribution when it is enabled), the
 * team members and the users the member invited, up to 100 each.
 */
public class DistributionActivity extends AppCompatActivity {

    private final List<Distributor> distributors = new ArrayList<>();
    private final List<GroupDistributor> groupDistributors = new ArrayList<>();
    private final List<DistributionMember> members = new ArrayList<>();
    private final List<RecommendUser> users = new ArrayList<>();
    private ListView list;
    private RecyclerView userList;
    /**
     * Read by loadTeam and show. It stays false until the flag request answers, and also when that
     * request fails, which selects the plain distribution endpoints.
     */
    private boolean group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_distribution);
        list = findViewById(R.id.account_report_list);
        userList = findViewById(R.id.account_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(new RecommendUserAdapter(this, users));
        TabLayout tabs = findViewById(R.id.account_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.account_tab_income));
        tabs.addTab(tabs.newTab().setText(R.string.account_tab_team));
        tabs.addTab(tabs.newTab().setText(R.string.account_tab_recommended));
        // The listener is added after the tabs, so the first tab's automatic selection does not
        // call show. The ListView therefore has no adapter until loadTeam calls show itself.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        String userId = AccountManager.getInstance().getId(this);
        AccountApiClient.getInstance().getRecommender(userId, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // The header stays hidden when the body parses to null, as an empty body does, or
                // when it has no nick name. A failure is ignored without a message.
                RecommendUser recommender = new Gson().fromJson(result.charStream(), RecommendUser.class);
                if (recommender != null && recommender.getNickName() != null) {
                    TextView header = findViewById(R.id.account_header);
                    header.setText(getString(R.string.account_recommender, recommender.getNickName()));
                    header.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
        // Only the first 100 invited users are requested, and no later page is ever fetched.
        AccountApiClient.getInstance().getRecommendUsers(userId, 0, 100, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                MaxResponse<RecommendUser> page = new Gson().fromJson(result.charStream(), new TypeToken<MaxResponse<RecommendUser>>() {}.getType());
                if (page != null && page.getResults() != null) users.addAll(page.getResults());
                userList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(DistributionActivity.this, e);
            }
        });
        AccountApiClient.getInstance().getGroupDistributionEnable(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // parseBoolean returns true only for the text true in any letter case. A body
                    // of true followed by a newline therefore gives true after trimming, while a
                    // body of 1 gives false.
                    group = Boolean.parseBoolean(result.string().trim());
                } catch (java.io.IOException e) {
                    group = false;
                }
                // The success and failure paths both call loadTeam, so the team always loads, with
                // group left false when the flag could not be read.
                loadTeam();
            }

            @Override
            public void onFail(Throwable e) {
                loadTeam();
            }
        });
    }

    private void loadTeam() {
        // One members callback serves both endpoints, since both answer with the same member type
        // into the same list.
        ApiCallback<MaxResponse<DistributionMember>> onMembers = new ApiCallback<MaxResponse<DistributionMember>>() {
            @Override
            public void onSuccess(MaxResponse<DistributionMember> result) {
                if (result.getResults() != null) members.addAll(result.getResults());
                refresh();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(DistributionActivity.this, e);
            }
        };
        if (group) {
            AccountApiClient.getInstance().getGroupDistribution(0, 100, new ApiCallback<MaxResponse<GroupDistributor>>() {
                @Override
                public void onSuccess(MaxResponse<GroupDistributor> result) {
                    if (result.getResults() != null) groupDistributors.addAll(result.getResults());
                    refresh();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(DistributionActivity.this, e);
                }
            });
            // Both branches ask for the first 100 entries. The shared members list is only ever
            // appended to, and loadTeam is reached once, from the flag callback.
            AccountApiClient.getInstance().getGroupDistributionMember(true, 0, 100, onMembers);
        } else {
            AccountApiClient.getInstance().getDistribution(0, 100, new ApiCallback<MaxResponse<Distributor>>() {
                @Override
                public void onSuccess(MaxResponse<Distributor> result) {
                    if (result.getResults() != null) distributors.addAll(result.getResults());
                    refresh();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(DistributionActivity.this, e);
                }
            });
            AccountApiClient.getInstance().getDistributionMember(true, 0, 100, onMembers);
        }
        // Installs the adapter for whichever tab is selected, now that group is known. Lists that
        // arrive later are drawn through refresh.
        show(((TabLayout) findViewById(R.id.account_tabs)).getSelectedTabPosition());
    }

    private void show(int tab) {
        // Tab 2 hides the ListView and shows the users RecyclerView, and tabs 0 and 1 do the
        // reverse.
        list.setVisibility(tab == 2 ? View.GONE : View.VISIBLE);
        userList.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        if (tab == 0) {
            // Each call builds a new adapter over the shared lists, so switching tabs never loses
            // data. Tab 0 passes only the list that matches group and null for the other.
            list.setAdapter(new DistributorAdapter(this, group ? null : distributors, group ? groupDistributors : null));
        } else if (tab == 1) {
            list.setAdapter(new DistributionMemberAdapter(this, members, group));
        }
    }

    private void refresh() {
        // Only the adapter on screen is notified. A list whose tab is not shown is picked up the
        // next time show builds that tab's adapter.
        if (list.getAdapter() != null) ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }
}
