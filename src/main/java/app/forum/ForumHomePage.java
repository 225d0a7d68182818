/*
 * Drives the forum home screen inside an existing root view: a toolbar, an auto-scrolling banner
 * carousel, a paged grid of boards and three tabbed post lists under a collapsing app bar with
 * pull-to-refresh. initViews must run first, since it looks up every view the later steps use and
 * starts the banner and board requests. Their success callbacks refill the shared lists and then
 * rebuild the carousel or the grid. The refreshEnabled flag links the app bar listener to the two
 * horizontal pagers, so pager scrolls only toggle refresh while the bar is fully expanded.
 */
package app.forum;

import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TitleHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.forum.activities.ForumActivity;
import com.ixdelin.mobile.module.forum.activities.MoreBoardActivity;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.activities.SearchActivity;
import com.ixdelin.mobile.module.forum.models.Banner;
import com.ixdelin.mobile.module.forum.models.BannerResponse;
import com.ixdelin.mobile.module.forum.models.Board;

import app.forum.board.PostListFragment2;

import forum.ForumRepository;
import forum.adapter.BannerAdapter;
import forum.adapter.BoardGridAdapter;
import forum.adapter.GridPagerAdapter;

import forum.res.BoolRes;
import forum.res.ColorRes;
import forum.res.IdRes;
import forum.res.IntegerRes;
import forum.res.ResDrawable;
import forum.res.StringRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForumHomePage implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Boards per grid page. setupBoards sets it to rows * 5, except for one to five boards with no
     * "more" entry, where it keeps its last value (10 until first changed).
     */
    private int boardsPerPage = 10;
    /**
     * This list and banners below are created together in initViews and refilled in place by the
     * load callbacks; a failed or empty response leaves the previous content.
     */
    private ArrayList<Board> boards;
    private ArrayList<Banner> banners;
    private Timer bannerTimer;
    /**
     * Banner shown on screen. It is written by the page listener and by the timer's posted
     * runnable, both on the UI thread, and read by the tap handler to pick the banner to open.
     */
    private int bannerIndex;
    private Indicator bannerIndicator;
    private ViewPager bannerPager;
    private ViewPager boardPager;
    private Indicator boardIndicator;
    private TabLayout tabLayout;
    private ViewPager mainPager;
    private ArrayList<Fragment> fragments;
    /**
     * Tab whose posts were last reloaded on selection; it starts at 0, the tab shown first.
     */
    private int currentTab;
    private View rootView;
    private FragmentManager fragmentManager;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * True only while the app bar is fully expanded; the pager scroll listeners check it so they
     * never turn refresh back on while the bar is collapsed.
     */
    private boolean refreshEnabled = true;

    public ForumHomePage(Context context, View rootView, FragmentManager fragmentManager) {
        this.context = context;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Sets the title from string resources and makes the search button open search. The action bar
     * and back navigation are set only when the context is a ForumActivity, and only later: a
     * no-argument Handler posts to the calling thread's queue, so that block runs after the
     * current call returns.
     */
    private void setupToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(IdRes.toolbar);
        TextView title = (TextView) toolbar.findViewById(IdRes.toolbar_title);
        TitleHelper.applyTitleForContext(context, title, BoolRes.toolbar_title_flag, StringRes.forum_title, StringRes.forum_title_alt);
        toolbar.findViewById(IdRes.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof ForumActivity) {
                    final ForumActivity activity = (ForumActivity) context;
                    activity.setSupportActionBar(toolbar);
                    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run before anything else on this object, because it looks up every view the setup
     * methods and load callbacks use. Banners and boards are fetched only if their lists are
     * empty, so a second call reuses loaded data, while the three post-list fragments are always
     * rebuilt.
     */
    public void initViews() {
        setupToolbar(rootView);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdRes.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Both progress offsets move down by 56 dp, so the spinner starts 56 dp lower and travels
        // its usual distance from there.
        refreshLayout.setProgressViewOffset(true, PriceSpanUtils.dpToPx(context, 56), PriceSpanUtils.dpToPx(context, 56) + refreshLayout.getProgressViewEndOffset());
        refreshLayout.setColorSchemeResources(ColorRes.refresh_color_primary, ColorRes.refresh_color_secondary, ColorRes.refresh_color_tertiary);

        appBarLayout = (AppBarLayout) rootView.findViewById(IdRes.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MessageUtil.logTrace("=========verticalOffset:" + verticalOffset);
                // Only offset 0, a fully expanded bar, allows pull-to-refresh; once the bar starts
                // to collapse, refresh is disabled and its listener detached, and refreshEnabled
                // records which case holds.
                if (verticalOffset == 0) {
                    refreshLayout.setEnabled(true);
                    refreshLayout.setOnRefreshListener(ForumHomePage.this);
                    refreshEnabled = true;
                } else {
                    refreshLayout.setEnabled(false);
                    refreshLayout.setOnRefreshListener(null);
                    refreshEnabled = false;
                }
            }
        });

        bannerPager = (ViewPager) rootView.findViewById(IdRes.banner_pager);
        bannerIndicator = (Indicator) rootView.findViewById(IdRes.banner_indicator);
        // The pager leaves its window only when the hosting screen is destroyed: the auto-scroll
        // timer stops with it, so its thread no longer holds the context and views.
        bannerPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
            }
        });

        boardPager = (ViewPager) rootView.findViewById(IdRes.board_pager);
        boardIndicator = (Indicator) rootView.findViewById(IdRes.board_indicator);

        tabLayout = (TabLayout) rootView.findViewById(IdRes.tab_layout);
        mainPager = (ViewPager) rootView.findViewById(IdRes.post_pager);

        if (banners == null) {
            banners = new ArrayList<>();
            boards = new ArrayList<>();
        }

        if (banners.isEmpty()) {
            loadBanners();
        }

        if (boards.isEmpty()) {
            loadBoards();
        }

        fragments = new ArrayList<>();
        // If the manager already holds exactly three fragments, each is removed before the three
        // new ones are built; with any other count nothing is removed.
        if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() == 3) {
            for (Fragment f : fragmentManager.getFragments()) {
                fragmentManager.beginTransaction().remove(f).commit();
            }
        }
        fragments.add(PostListFragment2.newInstance(1));
        fragments.add(PostListFragment2.newInstance(2));
        fragments.add(PostListFragment2.newInstance(3));
        TabPagerAdapter adapter = new TabPagerAdapter(context, fragmentManager, fragments);
        mainPager.setAdapter(adapter);
        // A limit of 3 keeps all three post lists alive, so switching tabs does not destroy and
        // rebuild them.
        mainPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(mainPager);

        // Bolds the first tab's label by walking TabLayout's children: the casts assume child 0
        // holds the tab views, each a LinearLayout whose child 1 is the TextView. The tab listener
        // below uses the same path.
        TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1);
        textView.setTypeface(null, Typeface.BOLD);

        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reloads a list only when the page really changes: going from tab 0 to tab 2
                // reloads fragment 2 and sets currentTab to 2, and a repeat callback for tab 2
                // then does nothing.
                if (position != currentTab) {
                    ((PostListFragment2) fragments.get(position)).reloadPosts();
                    currentTab = position;
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                textView.setTypeface(null, Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                textView.setTypeface(null, Typeface.NORMAL);
            }
        });
    }

    /**
     * Rebuilds the carousel from the current banners after each successful load. It resets the
     * index to 0 and cancels any running timer before starting a new one, so repeated refreshes
     * never leave two timers moving the pager.
     */
    private void setupBanners() {

        BannerAdapter adapter = new BannerAdapter(context, banners);
        bannerPager.setAdapter(adapter);
        bannerIndex = 0;
        bannerIndicator.setCount(banners.size());
        bannerIndicator.setCurrentIndex(bannerIndex);
        if (banners.size() > 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
        } else {
            bannerIndicator.setVisibility(View.GONE);
        }
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the carousel is dragged or settling (any state but 0, the idle state),
                // pull-to-refresh is off so a sideways swipe cannot start a refresh; it comes back
                // when the pager is idle, but only if the app bar is expanded.
                if (refreshLayout != null && refreshEnabled) {
                    refreshLayout.setEnabled(state == 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                bannerIndex = position;
                bannerIndicator.setCurrentIndex(position);
            }
        });
        // onSingleTapConfirmed fires only for a single tap, not for a scroll or a double tap, and
        // it opens whichever banner bannerIndex points at.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (banners.get(bannerIndex).isPost()) {
                    // A post banner needs a login only when isNotRegisterInPost is false and the
                    // user is a visitor; then the login prompt is shown instead of the post.
                    if (!banners.get(bannerIndex).isNotRegisterInPost() && AccountManager.getInstance().isVisitor(context)) {
                        LoginPromptDialog.show(context);
                    } else {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("postId", banners.get(bannerIndex).getId());
                        context.startActivity(intent);
                    }
                } else {
                    ForumNavigator.openBanner(context, banners.get(bannerIndex));
                }
                return true;
            }
        });
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the pager still handles swipes
                // while the detector watches for taps.
                return false;
            }
        });
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        bannerTimer = new Timer();
        // Runs every 5000 ms, after a first delay of 5000 ms, on the timer's own thread. The index
        // wraps after the last banner: with 3 banners it goes 1, 2, 0. The index update and page
        // change are posted because views and the shared index are only touched on the UI thread.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                bannerPager.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerIndex++;
                        if (bannerIndex > banners.size() - 1) {
                            bannerIndex = 0;
                        }
                        bannerPager.setCurrentItem(bannerIndex);
                    }
                });
            }
        }, 5000, 5000);
    }

    /**
     * Sizes the board pager and builds one GridView per page. rows starts as (resource + 1) * 2,
     * so a resource of 1 gives 4 rows of 5 boards. A trailing entry with an empty id forces a
     * single page: with enough boards it becomes a button in the page's last cell that opens the
     * full list, otherwise it is removed.
     */
    private void setupBoards() {

        boardIndicator.setBgDrawableId(ResDrawable.board_indicator_bg);

        List<GridView> gridViews = new ArrayList<>();
        PagerAdapter adapter = new GridPagerAdapter(gridViews);
        boardPager.setAdapter(adapter);

        int rows = (context.getResources().getInteger(IntegerRes.board_grid_rows) + 1) * 2;
        // A last board with an empty id stands for the "more" entry
        boolean moreDescriptionEnable = boards.size() > 0 && TextUtils.isEmpty(boards.get(boards.size() - 1).getId());
        // With rows 4 the button needs more than 21 boards, the trailing entry included.
        final boolean moreButtonEnable = moreDescriptionEnable && boards.size() > rows * 5 + 1;
        if (!moreDescriptionEnable) {
            if (boards.size() > 5) {
                // Shrinks rows to what the boards fill: 12 boards with rows 4 give 12 / 5 = 2 < 4,
                // so rows becomes 2 + 1 = 3, a 270 dp pager and 15 boards per page.
                if (boards.size() / 5 < rows) {
                    rows = boards.size() / 5 + (boards.size() % 5 > 0 ? 1 : 0);
                }
                ViewGroup.LayoutParams params = boardPager.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context, rows * 90);
                boardPager.setLayoutParams(params);
                boardsPerPage = rows * 5;
            } else if (boards.size() > 0) {
                ViewGroup.LayoutParams params = boardPager.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context, 90);
                boardPager.setLayoutParams(params);
            }
        } else {
            if (moreButtonEnable) {
                ViewGroup.LayoutParams params = boardPager.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context, rows * 90);
                boardPager.setLayoutParams(params);
                boardsPerPage = rows * 5;
            } else {
                // Too few boards for the button, so the empty-id entry is removed from the shared
                // list itself and the height fits the rest: 8 boards left give rows 2 and a 180 dp
                // pager.
                boards.remove(boards.size() - 1);
                ViewGroup.LayoutParams params = boardPager.getLayoutParams();
                rows = boards.size() / 5 + (boards.size() % 5 > 0 ? 1 : 0);
                params.height = PriceSpanUtils.dpToPx(context, rows * 90);
                boardPager.setLayoutParams(params);
                boardsPerPage = rows * 5;
            }
        }

        boardPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Same rule as the carousel: refresh is off while the grid pager is moving and
                // back on when idle if the app bar is expanded.
                if (refreshLayout != null && refreshEnabled) {
                    refreshLayout.setEnabled(state == 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                boardIndicator.setCurrentIndex(position);
            }
        });
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }
        });
        boardPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });

        // A "more" entry always means one page. Otherwise pages is the ceiling of boards / (5 *
        // rows): 23 boards with rows 2 give 23 / 10 = 2, plus 1 for the remainder, so 3 pages.
        int pages;
        if (moreDescriptionEnable) {
            pages = 1;
        } else {
            pages = boards.size() / (5 * rows) + (boards.size() % (5 * rows) > 0 ? 1 : 0);
        }
        if (pages > 1) {
            boardIndicator.setCount(pages);
            boardIndicator.setCurrentIndex(0);
            boardIndicator.setVisibility(View.VISIBLE);
        } else {
            boardIndicator.setVisibility(View.GONE);
        }

        for (int i = 0; i < pages; i++) {
            GridView gridView = new GridView(context);
            BoardGridAdapter gridAdapter = new BoardGridAdapter(context, boards, i, boardsPerPage);
            gridAdapter.setHasMore(moreButtonEnable);
            gridView.setAdapter(gridAdapter);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(5);
            gridView.setBackgroundColor(context.getResources().getColor(ColorRes.board_grid_background));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            final boolean showMoreButton = moreButtonEnable;
            final int page = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cell at boardsPerPage - 1 acts as the "more" button only when it is
                    // enabled, and sends the full list on; any other cell maps to index position +
                    // boardsPerPage * page, so cell 3 on page 1 with 10 per page opens board 13.
                    if (showMoreButton && position == boardsPerPage - 1) {
                        Intent intent = new Intent(context, MoreBoardActivity.class);
                        intent.putExtra("intent_key_board_list", boards);
                        context.startActivity(intent);
                    } else {
                        ForumNavigator.openBoard(context, boards.get(position + boardsPerPage * page));
                    }
                }
            });
            gridViews.add(gridView);
        }
        // The GridViews were added after the adapter was set, so the pager has to be told its page
        // list changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads banners, boards and all three post lists, then hides the spinner after a fixed 500
     * ms without waiting for the requests to finish.
     */
    @Override
    public void onRefresh() {
        loadBanners();
        loadBoards();
        for (Fragment fragment : fragments) {
            ((PostListFragment2) fragment).reloadPosts();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * Replaces the banners only when the response has any, keeping at most the first 10, so 14
     * banners show as 10. An empty response keeps the previous banners; the banner area is hidden
     * only when none remain, and a failure changes nothing.
     */
    private void loadBanners() {
        ForumRepository.getInstance().getBanners(new ApiCallbacks.ApiCallback<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse bannerResponse) {
                ArrayList<Banner> newBanners = bannerResponse.convertToBannerList();
                if (newBanners.size() > 0) {
                    banners.clear();
                    if (newBanners.size() >= 10) {
                        banners.addAll(newBanners.subList(0, 10));
                    } else {
                        banners.addAll(newBanners);
                    }
                }

                if (banners.isEmpty()) {
                    rootView.findViewById(IdRes.banner_layout).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(IdRes.banner_layout).setVisibility(View.VISIBLE);
                    setupBanners();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Requests boards with argument 0 and replaces the list only when the response has results,
     * otherwise the old boards stay. With no boards the pager and indicator are hidden; otherwise
     * setupBoards rebuilds the grid and hides the indicator again when there is only one page.
     */
    private void loadBoards() {
        ForumRepository.getInstance().loadMoreBoards(0, new ApiCallbacks.ApiCallback<MaxResponse<Board>>() {
            @Override
            public void onSuccess(MaxResponse<Board> boardMaxResponse) {
                if (boardMaxResponse != null && boardMaxResponse.getResults() != null && boardMaxResponse.getResults().size() > 0) {
                    boards.clear();
                    boards.addAll(boardMaxResponse.getResults());
                }
                if (boards.isEmpty()) {
                    boardPager.setVisibility(View.GONE);
                    boardIndicator.setVisibility(View.GONE);
                } else {
                    boardPager.setVisibility(View.VISIBLE);
                    boardIndicator.setVisibility(View.VISIBLE);
                    setupBoards();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Serves the prebuilt post-list fragments in list order; positions 0 to 2 get titles from
     * string resources and any other position gets an empty title.
     */
    private static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private Context context;
        private List<Fragment> fragments;

        public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getString(StringRes.tab_title_first);
                case 1:
                    return context.getString(StringRes.tab_title_second);
                case 2:
                    return context.getString(StringRes.tab_title_third);
            }
            return "";
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
