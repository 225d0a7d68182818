/*
 * Shows a two-column grid of posts for one subject id, read from the arguments that newInstance
 * builds and passed to getRecommendPosts. The id "recommend" gets its own empty-state text and,
 * like an empty id, sets no theme on the adapter. Refresh, load-more and the empty-view tap share
 * loadPosts, which pages by item offset and replaces or appends according to loadingMore. Between
 * onStart and onStop the fragment is registered on the default EventBus. A sticky AMEvent.FEED
 * removes the adapter's last clicked post, and the static shouldRefresh flag makes onStart reload
 * from the start.
 */
package app.feed2;

import app.feed.PostAdapter2;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ResString;
import app.resources.ids.ViewIds;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import feed.api.FeedApiClient;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class FeedSubjectFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
  private Context context;
  private View rootView;
  /**
   * Static, so every instance shares one flag; onStart reads it and onStop sets it back to false.
   */
  public static boolean shouldRefresh;

  private RecyclerView recyclerView;
  private TextView emptyView;
  private SmartRefreshLayout refreshLayout;

  /**
   * Item offset of the next request: set to posts.size() after each success and to 0 by onRefresh.
   */
  private int page;
  private String subjectId;
  private ArrayList<Post> posts;
  private PostAdapter2 adapter;
  private boolean loadingMore;
  private boolean noMore = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    if (rootView == null) {
      rootView = LayoutInflater.from(context).inflate(FeedLayoutRes.fragment_feed_grid, container, false);
      initViews(rootView);
    }
    return rootView;
  }

  /**
   * Passing the id through arguments lets onCreate read it back when the system recreates the
   * fragment; a missing bundle leaves subjectId null.
   */
  public static Fragment newInstance(String subjectId) {
    Fragment fragment = new FeedSubjectFragment();
    Bundle bundle = new Bundle();
    bundle.putString("subjectId", subjectId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      subjectId = bundle.getString("subjectId");
    }
  }

  private void initViews(View view) {
    recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                     RecyclerView.State state) {
            outRect.left = PriceSpanUtils.dpToPx(context, 4);
            outRect.top = 0;
            outRect.right = PriceSpanUtils.dpToPx(context, 4);
            outRect.bottom = PriceSpanUtils.dpToPx(context, 8);
          }
        }
    );
    emptyView = (TextView) view.findViewById(ViewIds.empty_view);
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stays disabled until updateEmptyView runs after the response, so the tap cannot start
        // another request while one is pending.
        emptyView.setEnabled(false);
        onRefresh(refreshLayout);
      }
    });
    if (posts == null) {
      posts = new ArrayList<>();
    }
    if (posts.isEmpty()) {
      loadPosts();
    }
    if (adapter == null) {
      adapter = new PostAdapter2(context, posts);
      // Only a real subject id is set as the theme; "" and "recommend" leave the adapter without
      // one.
      if (!TextUtils.isEmpty(subjectId) && !"recommend".equals(subjectId)) {
        adapter.setThemeId(subjectId);
      }
    }
    recyclerView.setAdapter(adapter);
    RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    initRefreshLayout();
  }

  private void initRefreshLayout() {
    refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refresh_layout);
    refreshLayout.autoRefresh();
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!noMore) {
          loadingMore = true;
          loadPosts();
        } else {
          refreshLayout.setNoMoreData(true);
          refreshLayout.finishLoadMoreWithNoMoreData();
        }
      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (ViewUtils.canScroll(recyclerView)) {
          refreshLayout.setEnableLoadMore(true);
        } else {
          refreshLayout.setEnableLoadMore(false);
        }
      }
    });
  }

  @Override
  public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
    loadingMore = false;
    noMore = false;
    page = 0;
    loadPosts();
  }


  /**
   * Because delivery is sticky, an event posted while this fragment was stopped is handled as soon
   * as onStart registers it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onDELEvent(AMEvent.FEED event) {
    try {
      AMEvent.FEED stickyEvent = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(AMEvent.FEED.class);
      if (stickyEvent != null) {
        // Removing the sticky event makes it apply once, so a later registration does not remove
        // another post; any exception in this block is printed and ignored.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(stickyEvent);
        posts.remove(adapter.getLastClickedPosition());
        adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // onRefresh resets the offset and noMore, then reloads from the start.
    if (shouldRefresh) {
      onRefresh(refreshLayout);
    }
    // Paired with org.greenrobot.eventbus.EventBus.getDefault().unregister(this) in onStop.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Because shouldRefresh is static, clearing it here also clears it for any other instance that
    // has not started yet.
    shouldRefresh = false;
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  private void loadPosts() {
    FeedApiClient.getInstance().getRecommendPosts(subjectId, page, 15, "-createdAt", new
        ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
          @Override
          public void onSuccess(MaxResponse<Post> response) {
            // An empty or missing result empties the list only on refresh; on load-more the loaded
            // posts stay, and noMore is set either way.
            if (response == null || response.getResults() == null || response.getResults().isEmpty()) {
              refreshLayout.finishLoadMore(true);
              refreshLayout.finishRefresh(true);
              noMore = true;
              if (!loadingMore) {
                posts.clear();
                adapter.notifyDataSetChanged();
              }
            } else {
              if (loadingMore) {
                refreshLayout.finishLoadMore(true);
                posts.addAll(response.getResults());
              } else {
                refreshLayout.finishRefresh(true);
                posts.clear();
                posts.addAll(response.getResults());
              }
              loadingMore = false;
              // A page shorter than 15 ends paging: 15 then 9 posts leaves page at 24 and noMore
              // true.
              if (response.getResults().size() < 15) {
                noMore = true;
              }
              page = posts.size();
              adapter.notifyDataSetChanged();
            }
            updateEmptyView();
          }

          @Override
          public void onFail(Throwable e) {
            // A failure keeps posts, page and noMore as they were.
            updateEmptyView();
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishRefresh(false);
            loadingMore = false;
          }
        });
  }

  private void updateEmptyView() {
    if (!posts.isEmpty()) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
      // Only the recommend tab changes the empty text; other tabs keep the layout's text.
      if ("recommend".equals(subjectId)) {
        emptyView.setText(ResString.t_nofeed);
      }
    }
    // Re-enables the empty view that its click handler disabled.
    emptyView.setEnabled(true);
  }
}
