/*
 * Shows a vertical list of posts from getCarePosts, plus a login button whose visibility onResume
 * sets from AccountManager. The first view creation, pull-to-refresh and a tap on the empty view
 * all lead to loadPosts, which uses page as the item offset of the next request. Its callback
 * either replaces the list on refresh or appends to it on load-more, as chosen by loadingMore. It
 * sets noMore when a page comes back short or empty, then updates the empty view. The load-more
 * listener reads noMore.
 */
package app.feed2;

import app.feed.PostAdapter;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import feed.api.FeedApiClient;

import java.util.ArrayList;

/**
 * Paged list from getCarePosts, 15 posts per request, newest first. Pull-to-refresh runs onRefresh.
 * Load-more runs the callback set in initRefreshLayout.
 */
public class FeedCareFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;

  private View emptyView;
  private Button loginButton;

  /**
   * Item offset for the next request, not a page number: after each success it becomes
   * posts.size(), so with 15 posts loaded the next load-more asks from offset 15; onRefresh puts
   * it back to 0.
   */
  private int page;
  private ArrayList<Post> posts;
  private PostAdapter adapter;
  private View rootView;
  private Context context;
  /**
   * True while a load-more request is pending; the callback uses it to choose append over replace
   * and clears it on success or failure.
   */
  private boolean loadingMore;
  private boolean noMore = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    MessageUtil.logTrace("FeedCareFragment onCreateView");
    context = getActivity();
    // The inflated tree is kept in rootView, so when the view is recreated the same tree is
    // returned and initViews does not run again.
    if (rootView == null) {
      rootView = LayoutInflater.from(context).inflate(FeedLayoutRes.fragment_feed_care, container, false);
      initViews(rootView);
    }
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    MessageUtil.logTrace("FeedCareFragment onResume");
    // Checked on every resume, so a login finished while the fragment was paused hides the button
    // when it comes back.
    if (AccountManager.getInstance().needLogin(context)) {
      loginButton.setVisibility(View.VISIBLE);
    } else {
      loginButton.setVisibility(View.GONE);
    }
  }

  private void initViews(View view) {
    recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

          @Override
          public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                     RecyclerView.State state) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            // Items are separated only by an 8dp bottom gap; the other sides stay flush.
            outRect.bottom = PriceSpanUtils.dpToPx(context, 8);
          }
        });
    emptyView = view.findViewById(ViewIds.empty_view);
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stays disabled until updateEmptyView re-enables it, so repeated taps cannot start more
        // refreshes while a request is pending.
        emptyView.setEnabled(false);
        onRefresh(refreshLayout);
      }
    });
    loginButton = (Button) view.findViewById(ViewIds.login_button);
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LoginNavigator.loginWithVisitorCheck(context);
      }
    });
    // posts and adapter are created only when absent, so they keep their contents for the life of
    // the fragment instance; a load starts only when the list is empty.
    if (posts == null) {
      posts = new ArrayList<>();
    }
    if (posts.isEmpty()) {
      loadPosts();
    }
    if (adapter == null) {
      adapter = new PostAdapter(posts);
    }
    recyclerView.setAdapter(adapter);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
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
        // After a short or empty page, noMore blocks further requests until onRefresh resets it.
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
        // Load-more is switched on only while ViewUtils.canScroll reports the list as scrollable,
        // and this is checked again only when the scroll state changes.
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
    // Clearing loadingMore makes the callback replace the list rather than append to it.
    loadingMore = false;
    noMore = false;
    page = 0;
    loadPosts();
  }

  private void loadPosts() {
    FeedApiClient.getInstance().getCarePosts(page, 15, "-createdAt", new
        ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
          @Override
          public void onSuccess(MaxResponse<Post> response) {
            // An empty or missing result clears the list only on refresh; during load-more the
            // loaded posts stay, and either way noMore stops further load-more requests.
            if (response == null || response.getResults() == null || response.getResults().isEmpty()) {
              if (!loadingMore) {
                posts.clear();
                adapter.notifyDataSetChanged();
              }
              refreshLayout.finishRefresh(true);
              refreshLayout.finishLoadMore(true);
              noMore = true;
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
              // A short page marks the end: for example 15 then 7 posts gives page 22 and noMore
              // true, so the next load-more only shows the no-more footer.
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
            // On failure the list, page and noMore keep their previous values and both indicators
            // finish as failed.
            updateEmptyView();
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            loadingMore = false;
          }
        });
  }

  private void updateEmptyView() {
    if (posts.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    // Runs after every response, undoing the disable done by the empty view's click handler.
    emptyView.setEnabled(true);
  }
}
