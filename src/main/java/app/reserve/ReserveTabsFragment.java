/*
 * Shows one reserve item's comments in five tabs: all, then levels 3, 2, 1 and 0. newInstance
 * stores the id and the addHead flag in the arguments, and onCreate reads them back. onCreateView
 * inflates the layout once and requests the comment counts. setupTabs builds the pager only after
 * that response parses, so no tabs appear if the request fails or the body is not valid JSON.
 */
package app.reserve;

import app.api2.ReserveRequests;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.MessageUtil;
import app.util.StatusBarUtils;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import reserve.ui.TabPagerAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveTabsFragment extends Fragment {
    private View rootView;
    private FragmentActivity activity;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;

    private String reverseId;
    private boolean addHead;

    /**
     * Each tab is a CommentListFragment for the same id with level 100 (all) or 3 down to 0,
     * titled by formatting its count into a string resource. The adapter uses the activity's
     * fragment manager.
     */
    private void setupTabs(int totalNum, int specialNum, int goodNum, int AlsoNum, int BadNum) {
        tabLayout = (TabLayout) rootView.findViewById(ViewIds.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.viewPager);

        adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        adapter.addTab(CommentListFragment.newInstance(reverseId, 100), String.format(activity.getString(StringIds.stringTabTotal), totalNum));
        adapter.addTab(CommentListFragment.newInstance(reverseId, 3), String.format(activity.getString(StringIds.stringTabLevel3), specialNum));
        adapter.addTab(CommentListFragment.newInstance(reverseId, 2), String.format(activity.getString(StringIds.stringTabLevel2), goodNum));
        adapter.addTab(CommentListFragment.newInstance(reverseId, 1), String.format(activity.getString(StringIds.stringTabLevel1), AlsoNum));
        adapter.addTab(CommentListFragment.newInstance(reverseId, 0), String.format(activity.getString(StringIds.stringTabLevel0), BadNum));
        viewPager.setAdapter(adapter);
        // Keeps three pages loaded on each side of the current one. From the first tab, tabs 0 to
        // 3 stay alive and the fifth does not.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setupWithViewPager(viewPager);

        // Pushes the tab bar below a status bar plus an action bar. For example, a 24 px status
        // bar, a 56 px action bar and a top margin of 0 give a new top margin of 80.
        if (addHead) {
            int actionBarSize = 0;
            int[] attrs = new int[]{android.R.attr.actionBarSize};
            TypedArray values = activity.obtainStyledAttributes(attrs);
            actionBarSize = values.getDimensionPixelSize(0, -1);
            values.recycle();

            LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            int topMargin = tabLayoutParams.topMargin + StatusBarUtils.getStatusBarHeight(activity) + actionBarSize;
            tabLayoutParams.setMargins(tabLayoutParams.leftMargin, topMargin, tabLayoutParams.rightMargin, tabLayoutParams.bottomMargin);
        }
    }

    public static ReserveTabsFragment newInstance(String reverseId, boolean addHead) {
        ReserveTabsFragment fragment = new ReserveTabsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("reverseId", reverseId);
        bundle.putBoolean("addHead", addHead);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            reverseId = bundle.getString("reverseId");
            addHead = bundle.getBoolean("addHead",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // The view is kept across recreation, so the counts are fetched only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds2.layoutReserveTabs, container, false);
            fetchCommentCounts();
        }

        return rootView;
    }

    private void fetchCommentCounts() {
        // Passes 100, the same level the "all" tab uses.
        ReserveRequests.getInstance().getCommentCount(reverseId, 100, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    // The body is read as a JSON object keyed "3", "2", "1" and "0", and optInt
                    // gives 0 for a missing key. For example, {"3":4,"2":10,"1":2,"0":1} gives a
                    // total of 13 and a level-3 tab count of 4.
                    JSONObject jsonObject = new JSONObject(new String(response.bytes()));
                    MessageUtil.logTrace("fetchCommentNum jsonObject : " + jsonObject);
                    int specialNum = jsonObject.optInt(String.valueOf(3));
                    int goodNum = jsonObject.optInt(String.valueOf(2));
                    int AlsoNum = jsonObject.optInt(String.valueOf(1));
                    int BadNum = jsonObject.optInt(String.valueOf(0));
                    // level 3 is not added to the total
                    int totalNum = goodNum + AlsoNum + BadNum;
                    setupTabs(totalNum, specialNum, goodNum, AlsoNum, BadNum);
                } catch (IOException e) {
                    // A read or parse error is only printed, so setupTabs never runs and no tabs
                    // are built.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the layout without tabs.
            @Override
            public void onFail(Throwable error) {
            }
        });
    }
}
