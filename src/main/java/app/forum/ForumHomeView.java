/*
 * Drives the forum home screen: it finds the toolbar, pull-to-refresh layout, list and empty view
 * under the given root and fills a HomeAdapter with up to five banners and a list of boards from
 * ForumRepository. The banner and board lists are created once and handed to the adapter, and
 * every fetch clears or appends to those same lists before notifying the adapter. initViews must
 * run before any refresh or fetch, since the callbacks use the views and handler it sets up. A
 * pull-down calls onRefresh to reload both lists, and scrolling to the bottom fetches more boards
 * while the server's count is above the number held.
 */
package app.forum;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TitleHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.ForumActivity;
import com.ixdelin.mobile.module.forum.activities.SearchActivity;
import com.ixdelin.mobile.module.forum.models.Banner;
import com.ixdelin.mobile.module.forum.models.BannerResponse;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;

import forum.ForumRepository;
import forum.adapter.HomeAdapter;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.StringRes;

import java.util.ArrayList;

public class ForumHomeView implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Must be the context that may later be cast to ForumActivity in setupToolbar and used to
     * start SearchActivity.
     */
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HomeAdapter adapter;
    private View emptyView;

    private ArrayList<Banner> banners;
    private ArrayList<Board> boards;
    /**
     * Position passed to the boards request; it is reset to 0 on refresh and set to the number of
     * boards held after each non-empty response.
     */
    private int offset;
    /**
     * Board count reported by the server, read only when it is 0, so it holds the first response's
     * count until the next reset.
     */
    private int totalCount;
    /**
     * True while a scroll-triggered fetch is pending; it blocks further load-more calls and makes
     * the response append instead of replace.
     */
    private boolean loadingMore;
    /**
     * Keeps the "no more boards" toast to once per refresh or initViews call.
     */
    private boolean loadMoreWarned;
    private Handler handler;

    /**
     * Posted 100 ms after the first initViews so the spinner shows only if the first boards
     * response has not yet arrived; fetchBoards removes it either way.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };

    public ForumHomeView(Context context, View root) {
        this.context = context;
        this.rootView = root;
    }

    /**
     * Sets the toolbar title via TitleHelper and opens SearchActivity from the IdRes.M2 view; the
     * action bar and back navigation are only wired when the context is a ForumActivity.
     */
    private void setupToolbar(View root) {
        final Toolbar toolbar = (Toolbar) root.findViewById(IdRes.H3);
        final TextView toolbarTitle = (TextView) toolbar.findViewById(IdRes.G3);
        TitleHelper.applyTitleForContext(context, toolbarTitle, DrawableRes.a, StringRes.D, StringRes.C);
        toolbar.findViewById(IdRes.M2).setOnClickListener(
                v -> context.startActivity(new Intent(context, SearchActivity.class)));

        // The action bar setup is posted to run after the current message is handled, not inside
        // this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof ForumActivity) {
                    final ForumActivity activity = (ForumActivity) context;
                    activity.setSupportActionBar(toolbar);
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setNavigationOnClickListener(v -> activity.finish());
                }
            }
        });
    }

    /**
     * Builds the views and starts loading; calling it again keeps lists that already hold data, so
     * only empty lists are fetched anew.
     */
    public void initViews() {
        handler = new Handler();
        // Paging state is cleared only when no boards are held, so a rebuild over loaded boards
        // keeps paging where it was.
        if (boards == null || boards.isEmpty()) {
            offset = 0;
            totalCount = 0;
        }
        loadingMore = false;
        loadMoreWarned = false;
        setupToolbar(rootView);
        emptyView = rootView.findViewById(IdRes.w0);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.z2);
        refreshLayout.setColorSchemeResources(ColorRes.f, ColorRes.c, ColorRes.a);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(IdRes.w2);

        // A null banner list marks the first call: both lists are created here and the delayed
        // spinner is scheduled.
        if (banners == null) {
            banners = new ArrayList<>();
            boards = new ArrayList<>();
            handler.postDelayed(refreshRunnable, 100);
        }

        // The adapter receives the same list objects that the fetch callbacks clear and fill,
        // which is why they only need notifyDataSetChanged.
        adapter = new HomeAdapter(context, banners, boards);

        if (banners.isEmpty()) {
            fetchBanners();
        }
        if (boards.isEmpty()) {
            fetchBoards();
        }

        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(PriceSpanUtils.dpToPx(context, 12), PriceSpanUtils.dpToPx(context, 12), PriceSpanUtils.dpToPx(context, 12), PriceSpanUtils.dpToPx(context, 12)));

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls with no load already pending are checked.
                        if (dy > 0 && !loadingMore) {
                            final int visibleItemCount = layoutManager.getChildCount();
                            final int totalItemCount = layoutManager.getItemCount();
                            final int firstVisibleItemPosition =
                                    layoutManager.findFirstVisibleItemPosition();
                            // True once the last item is on screen, e.g. 5 visible children
                            // starting at position 15 of 20 items gives 20 >= 20.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                                // More boards exist on the server than are held, so the next page
                                // is fetched and marked as a load-more.
                                if (totalCount > boards.size()) {
                                    loadingMore = true;
                                    refreshLayout.setRefreshing(true);
                                    fetchBoards();

                                } else if (!loadMoreWarned) {
                                    loadMoreWarned = true;
                                    MessageUtil.showToastRes(context, StringRes.A0);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Resets paging so the next boards response replaces the list from offset 0 and its count is
     * read again.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        totalCount = 0;
        loadingMore = false;
        loadMoreWarned = false;
        fetchBanners();
        fetchBoards();
    }

    /**
     * Replaces the banner list only when the response holds at least one banner, so an empty or
     * failed response leaves the current banners shown.
     */
    private void fetchBanners() {
        ForumRepository.getInstance().getBanners(new ApiCallbacks.ApiCallback<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse bannerResponse) {
                final ArrayList<Banner> banners = bannerResponse.convertToBannerList();
                MessageUtil.logTrace("fetchBannerData banners: " + banners);
                if (banners.size() > 0) {
                    ForumHomeView.this.banners.clear();
                    // At most five banners are shown
                    if (banners.size() >= 5) {
                        ForumHomeView.this.banners.addAll(banners.subList(0, 5));
                    } else {
                        ForumHomeView.this.banners.addAll(banners);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Requests boards from the current offset and, on any outcome, stops the spinner, cancels the
     * delayed spinner and shows the empty view only when no boards are held.
     */
    private void fetchBoards() {
        ForumRepository.getInstance().getBoards(null, offset, 1000, "",
                new ApiCallbacks.ApiCallback<MaxResponse<Board>>() {
                    @Override
                    public void onSuccess(MaxResponse<Board> boardMaxResponse) {
                        if (totalCount == 0) {
                            totalCount = boardMaxResponse.getCount();
                        }
                        // An empty or null result changes neither the list nor offset.
                        if (boardMaxResponse.getResults() != null && boardMaxResponse.getResults().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            // A refresh replaces the list, while a load-more appends. loadingMore
                            // is cleared once the request ends.
                            if (!loadingMore) {
                                boards.clear();
                            } else {
                                loadingMore = false;
                            }
                            boards.addAll(boardMaxResponse.getResults());
                            // The next request starts after the boards already held, e.g. 20 held
                            // gives offset 20.
                            offset = boards.size();
                            adapter.notifyDataSetChanged();
                        }
                        loadingMore = false;

                        handler.removeCallbacks(refreshRunnable);
                        refreshLayout.setRefreshing(false);
                        if (boards.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // A failed request keeps the boards already shown and allows a new
                        // load-more attempt.
                        loadingMore = false;
                        handler.removeCallbacks(refreshRunnable);
                        refreshLayout.setRefreshing(false);
                        if (boards.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
