/*
 * Shows MyZan notices from ForumRepository in a list that loads lazily the first time the page is
 * visible to the user. When the fragment is created with an unread count, the first request asks
 * for exactly that many items and a footer row is added. Tapping that footer loads the next page,
 * after which the footer is removed and paging switches to the scroll listener. Without unread
 * notices, the scroll listener is attached at once and pages hold ten items. Each loadZans call
 * increments requestGeneration so only the newest request's response is applied, and onRefresh
 * clears the list and reloads from offset zero.
 */
package app.forum.board;

import app.util.MessageUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.MyZan;

import forum.ForumRepository;
import forum.adapter.ZanAdapter;
import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.ArrayList;

public class MyZanFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener  {

    private Activity activity;
    private ZanAdapter adapter;
    private ListView listView;
    private boolean loading;
    /**
     * Incremented by every loadZans call; each callback applies its response only if no later
     * request has started.
     */
    private int requestGeneration;
    private ArrayList<MyZan> zans;
    private int totalCount;
    /**
     * Read from the arguments in onCreateView and set to 0 once the first page arrives with the
     * footer, so later pages use the default size.
     */
    private int unreadCount;
    private int offset = 0;
    private int visibleCount;
    private boolean reachedEnd;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };
    /**
     * Inflated only when the first page arrives with unread notices; updateAdapter removes it on
     * the next page.
     */
    private View footerView;
    /**
     * Stores the unread count in the arguments bundle, where onCreateView reads it back with a
     * default of 0.
     */
    public static MyZanFragment newInstance(int unreadCount) {
        Bundle args = new Bundle();
        args.putInt("intent_key_unread_zan_count", unreadCount);
        MyZanFragment fragment = new MyZanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View rootView = inflater.inflate(LayoutRes.fragment_zan_list, container, false);
        unreadCount = getArguments().getInt("intent_key_unread_zan_count", 0);
        initViews(rootView);
        // Loads now only if the page is already visible and empty; otherwise setUserVisibleHint
        // starts the first load.
        if (getUserVisibleHint() && zans == null) {
            loadZans();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load lazily the first time the page becomes visible
        if (isVisibleToUser && zans == null && listView != null) {
            loadZans();
        }
    }

    private void loadZans() {
            loading = true;
        // Pre-increment: this request becomes the newest, and any earlier one still in flight will
        // be ignored.
        final int generation = ++requestGeneration;
        // Page size is the unread count when there is one, else 10; with 3 unread, the first
        // request asks for 3 items from offset 0.
        ForumRepository.getInstance().getZanNotices(offset, unreadCount == 0 ? 10 : unreadCount, new ApiCallbacks.ApiCallback<MaxResponse<MyZan>>() {
            @Override
            public void onSuccess(MaxResponse<MyZan> response) {
                if (generation != requestGeneration) {
                    return;
                }
                // A null response or result list appends nothing and shows a toast, but loading
                // and the spinner are still cleared.
                if (response != null && response.getResults() != null) {
                    if (zans == null) {
                        zans = new ArrayList<>();
                    }
                    totalCount = response.getCount();
                    zans.addAll(response.getResults());
                    updateAdapter();
                } else {
                    MessageUtil.logTrace("get post success,but none");
                                MessageUtil.showToastRes(activity, StringRes.load_posts_failed);
                }
                loading = false;
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable error) {
                if (generation != requestGeneration) {
                    return;
                }
                handler.removeCallbacks(refreshRunnable);
                refreshLayout.setRefreshing(false);
                loading = false;
                            MessageUtil.showToastRes(activity, StringRes.load_posts_failed);
            }
        });
    }

    /**
     * The first page creates the adapter and picks footer or scroll paging. Any later page
     * notifies the adapter and, if the footer is still attached, swaps it for the scroll listener.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ZanAdapter(activity, zans);
            listView.setAdapter(adapter);
            // With unread notices, the first page holds only those and a footer offers the rest
            if (unreadCount != 0) {
                footerView = LayoutInflater.from(activity).inflate(LayoutRes.view_load_more_footer, null, false);
                listView.addFooterView(footerView);
                // Cleared so the footer-triggered load and every later request use the default
                // page size of 10.
                unreadCount = 0;
            } else {
                attachScrollListener();
            }
        } else {
            adapter.notifyDataSetChanged();
            // A footer still attached means this page came from a footer tap, so scroll paging
            // takes over from here.
            if (listView.getFooterViewsCount() > 0) {
                attachScrollListener();
                listView.removeFooterView(footerView);
            }
        }
        // With 3 unread, offset becomes 3 after the first page and 13 after a full
        // footer-triggered page.
        offset = zans.size();
    }

    private void initViews(View rootView) {
        rootView.findViewById(IdRes.header_view).setVisibility(View.GONE);
        handler = new Handler();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.refresh_layout);
        refreshLayout.setColorSchemeResources(ColorRes.refresh_scheme_start, ColorRes.refresh_scheme_middle, ColorRes.refresh_scheme_end);
        refreshLayout.setOnRefreshListener(this);
        if (zans == null) {
            handler.postDelayed(refreshRunnable, 100);
        }
        listView = (ListView) rootView.findViewById(IdRes.zan_list_view);
        // Reattaches an adapter kept from an earlier view of this instance.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits right after the last item
                if (zans.size() == position) {
                    // Ignores taps while a request is running, so one tap loads one page.
                    if (loading) {
                        return;
                    }
                    loadZans();
                    // Shows progress in the footer until updateAdapter removes it.
                    footerView.findViewById(IdRes.footer_progress).setVisibility(View.VISIBLE);
                    footerView.findViewById(IdRes.footer_hint).setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    intent.putExtra("postId", zans.get(position).getPostId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The generation is not changed here; loadZans below increments it, which drops any older
        // response.
        offset = 0;
        totalCount = 0;
        loading = false;
        reachedEnd = false;
        if (zans != null) {
            zans.clear();
        }
        // Null until the first successful response creates it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadZans();
    }

    /**
     * Installed only once footer paging has ended or when there was no unread count; until then
     * the footer is the only way to load more.
     */
    private void attachScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once scrolling stops on the last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() == zans.size() - 1
                        && !loading) {
                    // With totalCount 30 and 13 held, another page of 10 starts at offset 13.
                    if (zans.size() < totalCount) {
                        loading = true;
                        loadZans();
                    } else if (zans.size() >= visibleCount) {
                        if (!reachedEnd) {
                            reachedEnd = true;
                                        MessageUtil.showToastRes(getActivity(), StringRes.no_more_data);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row count that feeds the end-of-list check above.
                visibleCount = visibleItemCount;
            }
        });
    }
}
