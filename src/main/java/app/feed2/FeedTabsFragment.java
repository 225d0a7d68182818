/*
 * Builds the feed tab pager once its data arrives. loadSetting fetches the Setting and, whether
 * that succeeds or fails, calls loadSubjects, which rebuilds the fragments and titles lists in
 * place and notifies the pager adapter. The tabs come in a fixed order: latest, hot when the
 * setting enables it, care, nearby, then one tab per subject. A tab listener makes the selected
 * tab's title bold and turns the previous one back to normal.
 */
package app.feed2;

import app.adapter2.FragmentTabAdapter;
import app.base3.BaseFragment;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Setting;
import com.ixdelin.mobile.module.feed.models.Subject;

import feed.api.FeedApiClient;

import java.util.ArrayList;

public class FeedTabsFragment extends BaseFragment {

  private TabLayout tabLayout;

  private ViewPager viewPager;

  private FragmentTabAdapter pagerAdapter;
  private ArrayList<Fragment> fragments;
  private ArrayList<String> titles;
  private View rootView;
  private Context context;
  /**
   * Stays null when getSetting fails, and then the hot tab is left out.
   */
  private Setting setting;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    if (rootView == null) {
      rootView = LayoutInflater.from(context).inflate(FeedLayoutRes.fragment_feed_tabs, container, false);
      initViews(rootView);
    }
    return rootView;
  }

  private void initViews(View view) {
    tabLayout = (TabLayout) view.findViewById(ViewIds.tab_layout);
    viewPager = (ViewPager) view.findViewById(ViewIds.view_pager);
    if (fragments == null) {
      fragments = new ArrayList<>();
      titles = new ArrayList<>();
    }
    // Loads only when no tabs exist yet; the adapter is built over the still-empty lists, which
    // are filled when the subjects response arrives.
    if (fragments.isEmpty()) {
      loadSetting();
    }
    pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Reaches into TabLayout's own view tree: its first child holds one view per tab, and the
        // title TextView is taken as child 1 of that tab view.
        LinearLayout ll = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
        TextView tv = (TextView) ll.getChildAt(1);
        tv.setTypeface(null, Typeface.BOLD);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        LinearLayout ll = (LinearLayout) (((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition()));
        TextView tv = (TextView) ll.getChildAt(1);
        tv.setTypeface(null, Typeface.NORMAL);
      }
    });
  }

  private void loadSetting() {
    FeedApiClient.getInstance().getSetting(new ApiCallbacks.ApiCallback<Setting>() {
      @Override
      public void onSuccess(Setting setting) {
        FeedTabsFragment.this.setting = setting;
        loadSubjects();
      }

      @Override
      public void onFail(Throwable e) {
        loadSubjects();
      }
    });
  }

  private void loadSubjects() {
    // Asks for up to 1000 subjects from offset 0 in one request, ordered by orders, then
    // createdAt.
    FeedApiClient.getInstance().getSubjects(0, 1000, "orders,createdAt", new ApiCallbacks
        .ApiCallback<MaxResponse<Subject>>() {
      @Override
      public void onSuccess(MaxResponse<Subject> response) {
        // Cleared first, so a repeated call rebuilds the tabs instead of appending duplicates.
        fragments.clear();
        titles.clear();
        fragments.add(FeedSubjectFragment.newInstance(""));
        titles.add(context.getString(ResString.t_latest));
        int offset = 0;
        // A feedShowRecommend value of 1 adds the hot tab at index 1 and records offset 1, so that
        // tab is opened below.
        if (setting != null && setting.getFeedShowRecommend() == 1) {
          offset = 1;
          fragments.add(FeedSubjectFragment.newInstance("recommend"));
          titles.add(context.getString(ResString.t_hot));
        }
        fragments.add(new FeedCareFragment());
        titles.add(context.getString(ResString.feed_tab_care));
        fragments.add(new FeedNearbyFragment());
        titles.add(context.getString(ResString.feed_tab_nearby));
        if (response != null && response.getResults() != null && !response.getResults().isEmpty()) {
          // The tab strip is made visible only when subjects exist; otherwise it keeps the
          // visibility set by the layout.
          tabLayout.setVisibility(View.VISIBLE);
          for (Subject subject : response.getResults()) {
            fragments.add(FeedSubjectFragment.newInstance(subject.getObjectId()));
            titles.add(subject.getName());
          }
        }
        if (fragments.size() > 2) {
          tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
          tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        if (fragments.size() == 1) {
          tabLayout.setVisibility(View.GONE);
        }
        pagerAdapter.notifyDataSetChanged();
        // open the recommend tab when it is shown
        if (offset != 0) {
          viewPager.setCurrentItem(1);
        }
      }

      @Override
      public void onFail(Throwable e) {
        // A failed subject load still builds the fixed tabs, the same way an empty response does.
        onSuccess(null);
      }
    });

  }
}
