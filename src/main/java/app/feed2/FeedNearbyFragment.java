/*
 * Shows nearby posts in a two-column staggered grid, which needs location services, location
 * permission and a device fix before any request. refreshData handles the first load,
 * pull-to-refresh and taps on the empty view. With location services off it shows offlineView and
 * clears the list; otherwise it resets paging and either reuses cached coordinates or goes through
 * requestLocationPermission and startLocation, whose one-shot fix stores latitude and longitude
 * and calls loadPosts. The loading flag keeps one such cycle at a time. Load-more calls loadPosts
 * directly with the cached coordinates, paging by item offset.
 */
package app.feed2;

import app.base3.BaseFragment;
import app.feed.PostAdapter2;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.util.DialogHelper;
import app.util.GeoUtils;
import app.util.MessageUtil;
import app.util.PermissionHelper;
import app.util.PriceSpanUtils;
import app.util.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import feed.api.FeedApiClient;

import java.util.ArrayList;

public class FeedNearbyFragment extends BaseFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
  private RecyclerView recyclerView;
  private View emptyView;
  private SmartRefreshLayout refreshLayout;

  /**
   * Created with the fragment and handed to PostAdapter2 in initViews; the callbacks change this
   * same list and then call notifyDataSetChanged.
   */
  private ArrayList<Post> posts = new ArrayList<>();
  private PostAdapter2 adapter;
  private View rootView;
  private Context context;
  private boolean loadingMore;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    context = getContext();
    if (rootView == null) {
      rootView = inflater.inflate(FeedLayoutRes.fragment_feed_grid, container, false);
      initViews(rootView);
    }
    return rootView;
  }

  public void initViews(View view) {
    recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
              .State state) {
            outRect.left = PriceSpanUtils.dpToPx(context, 4);
            outRect.top = 0;
            outRect.right = PriceSpanUtils.dpToPx(context, 4);
            outRect.bottom = PriceSpanUtils.dpToPx(context, 8);
          }
        }
    );
    emptyView = view.findViewById(ViewIds.empty_view);
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onRefresh(refreshLayout);
      }
    });
    adapter = new PostAdapter2(context, posts, 2);
    recyclerView.setAdapter(adapter);
    RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // initRefreshLayout must run before refreshData, because it assigns refreshLayout and
    // offlineView, which refreshData uses straight away.
    initRefreshLayout(view);
    refreshData();
  }

  /**
   * loading stops refreshData from starting a second location-and-request cycle. It is cleared in
   * updateEmptyView, on a location error, on a failed location start and on permission denial.
   */
  private int page;
  private boolean noMore = false;
  /**
   * A value of 0.0 in either coordinate counts as no fix yet, so refreshData asks for permission
   * and a new location instead of reusing them.
   */
  private double latitude = 0.0;
  private double longitude = 0.0;
  private boolean loading;

  private void loadPosts() {
    // Hidden while the request runs; updateEmptyView shows it again if the list is still empty.
    emptyView.setVisibility(View.GONE);
    FeedApiClient.getInstance().getNearbyFeeds(page, 15, "-createdAt", latitude, longitude, new
        ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
          @Override
          public void onSuccess(MaxResponse<Post> response) {
            // An empty or missing result leaves the current list in place even on refresh; noMore
            // is set so load-more stops.
            if (response == null || response.getResults() == null || response.getResults().isEmpty()) {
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
              if (response.getResults().size() < 15) {
                noMore = true;
              }
              // page is the item offset of the next request; with 15 then 4 posts it becomes 19
              // and noMore turns true.
              page = posts.size();
              adapter.notifyDataSetChanged();
            }
            updateEmptyView();
          }

          @Override
          public void onFail(Throwable e) {
            // updateEmptyView also clears loading, so a failed request ends the refresh cycle and
            // lets refreshData run again.
            updateEmptyView();
            loadingMore = false;
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
          }
        });
  }


  private void startLocation() throws Exception {
    AMapLocationClientOption locationOption = new AMapLocationClientOption();
    // A single, most recent fix without address lookup is enough, since only latitude and
    // longitude are used.
    locationOption.setOnceLocation(true);
    locationOption.setOnceLocationLatest(true);
    locationOption.setNeedAddress(false);
    AMapLocationClient locationClient = new AMapLocationClient(context);
    locationClient.setLocationOption(locationOption);
    locationClient.setLocationListener(new AMapLocationListener() {
      @Override
      public void onLocationChanged(AMapLocation location) {
        // The client is destroyed on its first callback; each call to startLocation builds its own
        // client.
        locationClient.onDestroy();
        if (location != null) {
          // A zero error code is taken as success: the coordinates are stored and the request
          // starts with them. Any other code shows the failure notice, clears loading and finishes
          // the refresh as failed.
          if (location.getErrorCode() == 0) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            loadPosts();
          } else {
            MessageUtil.logTrace("location Error, ErrCode:"
                + location.getErrorCode() + ", errInfo:"
                + location.getErrorInfo());
            DialogHelper.showLocateFailNotice(getActivity(), location.getErrorInfo());
            loading = false;
            refreshLayout.finishRefresh(false);
          }

        }
      }
    });
    locationClient.startLocation();
  }

  private void initRefreshLayout(View view) {
    refreshLayout = (SmartRefreshLayout) view.findViewById(ViewIds.refresh_layout);
    refreshLayout.autoRefresh();
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more does not go through refreshData, so it neither checks loading nor asks for
        // location again.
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
    // offlineView is found here rather than in initViews. Its settings button opens the system
    // Settings screen, and any exception from startActivity is printed and ignored.
    offlineView = view.findViewById(ViewIds.location_disabled_layout);
    view.findViewById(ViewIds.location_settings_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
    // Pull-to-refresh goes through the same guarded path as the first load.
    refreshData();
  }

  @SuppressLint("CheckResult")
  private void requestLocationPermission() {
    PermissionHelper.requestLocationFromFragment(this, new io.reactivex.functions.Consumer<Boolean>() {
      @Override
      public void accept(Boolean granted) {
        // Each branch either goes on to startLocation or clears loading and stops the refresh, so
        // a denied permission or a failed start does not leave refreshData blocked.
        if (granted) {
          try {
            startLocation();
          } catch (Exception e) {
            MessageUtil.logTrace("location start failed: " + e);
            loading = false;
            refreshLayout.finishRefresh(false);
          }
        } else {
          MessageUtil.showToastRes(context, CommonStringRes.y_allow_in_manage_page);
          loading = false;
          refreshLayout.finishRefresh(false);
        }
      }
    });
  }

  private View offlineView;

  public void refreshData() {
    // With location services off, the offline layout replaces the list and the posts are cleared;
    // loading is left as it is and no request is made.
    if (!GeoUtils.isLocationEnabled(context)) {
      offlineView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      refreshLayout.setVisibility(View.GONE);
      posts.clear();
      adapter.notifyDataSetChanged();
    } else {
      // Ignores the call while a location or feed request from an earlier call is still pending.
      if (loading) {
        return;
      }
      offlineView.setVisibility(View.GONE);
      refreshLayout.setVisibility(View.VISIBLE);
      loading = true;
      loadingMore = false;
      noMore = false;
      page = 0;
      // Cached coordinates skip the permission prompt and the fix: for example, after one fix at
      // 31.2, 121.5, later refreshes call loadPosts at once with those values.
      if (latitude == 0.0 || longitude == 0.0) {
        requestLocationPermission();
      } else {
        loadPosts();
      }
    }
  }

  private void updateEmptyView() {
    if (posts.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
    // Clearing loading here ends the cycle started by refreshData once any feed response arrives.
    loading = false;
  }
}
