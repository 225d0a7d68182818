/*
 * Shows forum search results of one kind, chosen by the "tab" argument: boards (0), posts (1) or
 * members (2). Results come from ForumRepository in pages of 9, and the fetch methods, the scroll
 * listener and search() share the paging state in offset, totalCount, loadingMore and toastShown.
 * Calls must come in order: newInstance sets the tab, onCreate reads it, and onCreateView sets
 * context and runs initUI, which builds the list and adapter. Scrolling to the end appends the
 * next page, while search() resets the paging state and reloads from the start.
 */
package app.forum.board;

import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Member;
import com.ixdelin.mobile.module.forum.models.Post;

import java.util.ArrayList;

import forum.ForumRepository;
import forum.adapter.BoardListAdapter2;
import forum.adapter.MemberListAdapter;
import forum.adapter.PostListAdapter3;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

public class SearchFragment extends Fragment {

    /**
     * Selects the list, adapter and fetch method used everywhere; values other than 0, 1 or 2
     * match no switch case, so no adapter is set and nothing is fetched.
     */
    private int tabType;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private BoardListAdapter2 boardAdapter;
    private PostListAdapter3 postAdapter;
    private MemberListAdapter memberAdapter;
    private ArrayList<Board> boards;
    private ArrayList<Member> members;
    private ArrayList<Post> posts;
    /**
     * Total result count reported by the server for the current search. Zero means not yet known,
     * so the next successful response supplies it; search() sets it back to zero.
     */
    private int totalCount;
    /**
     * True while a next-page request is in flight. It stops the scroll listener from sending a
     * second request, and it tells the success callback to append the page rather than replace the
     * list.
     */
    private boolean loadingMore;
    /**
     * Keeps the "no more data" toast to one showing per search; search() resets it.
     */
    private boolean toastShown;
    /**
     * Index of the first result to request, kept equal to the number of items already loaded.
     */
    private int offset;
    /**
     * Query passed to the repository; while it is null or empty, the fetch methods send no request
     * and only update the empty view.
     */
    private String searchText;
    private Context context;

    /**
     * Loads one page of boards, matching the other two fetch methods step for step. With no query
     * it only refreshes the empty and progress views, and otherwise the callback merges the page
     * into boards and updates the views.
     */
    private void fetchBoardData() {
        // No request without a query: hide the spinner and show the empty view only if nothing is
        // loaded.
        if (TextUtils.isEmpty(searchText)) {
            progressBar.setVisibility(View.GONE);
            if (boards.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return;
        }

        // Asks for 9 boards starting at offset; the empty string is passed through as given.
        ForumRepository.getInstance().searchBoards(searchText, offset, 9, "", new ApiCallbacks.ApiCallback<MaxResponse<Board>>() {
            @Override
            public void onSuccess(MaxResponse<Board> boardMaxResponse) {
                MessageUtil.logTrace("fetchPostData boardMaxResponse " + boardMaxResponse);
                // Only the first response after a reset sets the total; later pages keep it. If
                // the server reports 0, the next response is read again.
                if (totalCount == 0) {
                    totalCount = boardMaxResponse.getCount();
                }
                if (boardMaxResponse.getResults() != null && boardMaxResponse.getResults().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // A first page replaces any old items, while a paging request (loadingMore
                    // true) appends to them.
                    if (!loadingMore) {
                        boards.clear();
                    } else {
                        loadingMore = false;
                    }
                    boards.addAll(boardMaxResponse.getResults());
                    // Example: after a first page of 9, offset becomes 9; a second page of 9 is
                    // appended and offset becomes 18, so the next request starts after the last
                    // loaded item.
                    offset = boards.size();
                }
                // Cleared even when the page had no results, so a later scroll can ask again while
                // totalCount is still above the loaded size.
                loadingMore = false;

                progressBar.setVisibility(View.GONE);
                if (boards.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                boardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                // On failure the loaded items stay. Clearing the flag lets the next scroll to the
                // end retry the same offset.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                if (boards.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                boardAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads one page of posts into posts, with the same query check, replace-or-append rule,
     * offset update and empty-view handling as the board fetch.
     */
    private void fetchPostData() {
        if (TextUtils.isEmpty(searchText)) {
            progressBar.setVisibility(View.GONE);
            if (posts.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return;
        }

          ForumRepository.getInstance().searchPostList(searchText, offset, 9, "", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> postMaxResponse) {
                MessageUtil.logTrace("fetchPostData postList " + postMaxResponse);
                // The first response after a reset fixes the total that the scroll listener
                // compares against posts.size().
                if (totalCount == 0) {
                    totalCount = postMaxResponse.getCount();
                }
                if (postMaxResponse.getResults() != null && postMaxResponse.getResults().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // Replace on a fresh search, append while paging.
                    if (!loadingMore) {
                        posts.clear();
                    } else {
                        loadingMore = false;
                    }
                    posts.addAll(postMaxResponse.getResults());
                    offset = posts.size();
                }
                loadingMore = false;

                progressBar.setVisibility(View.GONE);
                if (posts.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                postAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.logTrace("fetchPostData throwable " + throwable.getMessage());
                // Failure keeps the current posts and allows another paging attempt from the same
                // offset.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                if (posts.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                postAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads one page of members into members, following the same steps as the other two fetch
     * methods.
     */
    private void fetchUserData() {
        if (TextUtils.isEmpty(searchText)) {
            progressBar.setVisibility(View.GONE);
            if (members.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            return;
        }

        MessageUtil.logTrace("fetchUserData where " + searchText);
        ForumRepository.getInstance().searchMembers(searchText, offset, 9, "", new ApiCallbacks.ApiCallback<MaxResponse<Member>>() {
            @Override
            public void onSuccess(MaxResponse<Member> memberMaxResponse) {
                MessageUtil.logTrace("fetchUserData memberMaxResponse " + memberMaxResponse);
                // The total is taken once per search and compared against members.size() to decide
                // whether more pages exist.
                if (totalCount == 0) {
                    totalCount = memberMaxResponse.getCount();
                }
                if (memberMaxResponse.getResults() != null && memberMaxResponse.getResults().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // Replace on a fresh search, append while paging.
                    if (!loadingMore) {
                        members.clear();
                    } else {
                        loadingMore = false;
                    }
                    members.addAll(memberMaxResponse.getResults());
                    offset = members.size();
                }
                loadingMore = false;

                progressBar.setVisibility(View.GONE);
                if (members.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                memberAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.logTrace("fetchUserData throwable " + throwable.getMessage());
                // Failure keeps the current members and allows another paging attempt from the
                // same offset.
                loadingMore = false;
                progressBar.setVisibility(View.GONE);
                if (members.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the views, picks the list and adapter for the tab, and installs the layout manager,
     * divider and paging scroll listener. It runs on each onCreateView, so the list and adapter
     * fields persist across view recreation.
     */
    private void initUI(View view) {
        MessageUtil.logTrace("SearchFragment initUI ");
        recyclerView = view.findViewById(IdRes.recycler_view);
        progressBar = view.findViewById(IdRes.progress_bar);
        emptyView = view.findViewById(IdRes.empty_view);
        // Both indicators start hidden; the tab case below shows the spinner only when it starts a
        // fetch.
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // Each list and adapter is created once. A fetch happens only when the list is empty, so a
        // recreated view reuses the items already loaded and its adapter.
        switch (tabType) {
            case 0: {
                if (boards == null) {
                    boards = new ArrayList<>();
                }
                if (boards.isEmpty()) {
                    progressBar.setVisibility(View.VISIBLE);
                    fetchBoardData();
                }
                if (boardAdapter == null) {
                    boardAdapter = new BoardListAdapter2(context, boards);
                }
                recyclerView.setAdapter(boardAdapter);
                break;
            }
            case 1: {
                if (posts == null) {
                    posts = new ArrayList<>();
                }
                if (posts.isEmpty()) {
                    progressBar.setVisibility(View.VISIBLE);
                    fetchPostData();
                }
                if (postAdapter == null) {
                    postAdapter = new PostListAdapter3(context, posts);
                }
                recyclerView.setAdapter(postAdapter);
                break;
            }
            case 2: {
                if (members == null) {
                    members = new ArrayList<>();
                }
                if (members.isEmpty()) {
                    progressBar.setVisibility(View.VISIBLE);
                    fetchUserData();
                }
                if (memberAdapter == null) {
                    memberAdapter = new MemberListAdapter(context, members);
                }
                recyclerView.setAdapter(memberAdapter);
                break;
            }
        }

        // The same layoutManager instance is captured by the scroll listener to measure how far
        // the list has scrolled.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Divider between rows, 1 dp converted to pixels.
        recyclerView.addItemDecoration(new com.ixdelin.mobile.module.common.widget.ListDivider.Builder(context).setSize(PriceSpanUtils.dpToPx(context, 1)).build());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls with no request already running can trigger paging.
                if (dy > 0 && !loadingMore) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // Reached the end of the list: load the next page or tell the user there is no more
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Example: 5 rows visible, first visible position 13, 18 items in total; 5
                        // + 13 >= 18, so the bottom has been reached.
                        switch (tabType) {
                            case 0: {
                                // Fetch more only while the server total exceeds the boards
                                // loaded; otherwise show the toast once.
                                if (totalCount > boards.size()) {
                                    MessageUtil.logTrace(" getting more");
                                    loadingMore = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                    fetchBoardData();
                                } else if (!toastShown) {
                                    toastShown = true;
                                    MessageUtil.showToastRes(context, StringRes.no_more_data);
                                }
                                break;
                            }
                            case 1: {
                                // Same rule for posts: the flag and spinner are set before
                                // fetching so further scrolls wait for this page.
                                if (totalCount > posts.size()) {
                                    MessageUtil.logTrace(" getting more");
                                    loadingMore = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                    fetchPostData();
                                } else if (!toastShown) {
                                    toastShown = true;
                                    MessageUtil.showToastRes(context, StringRes.no_more_data);
                                }
                                break;
                            }
                            case 2: {
                                // Same rule for members: page again while the total exceeds
                                // members.size(), otherwise toast once.
                                if (totalCount > members.size()) {
                                    MessageUtil.logTrace(" getting more");
                                    loadingMore = true;
                                    progressBar.setVisibility(View.VISIBLE);
                                    fetchUserData();
                                } else if (!toastShown) {
                                    toastShown = true;
                                    MessageUtil.showToastRes(context, StringRes.no_more_data);
                                }
                                break;
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * The only way the tab reaches onCreate; the "tab" key must match the one read there, and
     * arguments survive the system recreating the fragment.
     */
    public static SearchFragment newInstance(int tabType) {
        Bundle args = new Bundle();
        args.putInt("tab", tabType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs a new query for this tab. Before the view exists it only stores the text, which initUI
     * then uses for its first fetch; after that it resets all paging state, clears and redraws the
     * list, and fetches page one.
     */
    public void search(String where) {
        MessageUtil.logTrace("SearchFragment search : " + where);
        MessageUtil.logTrace("SearchFragment search mRecyclerView : " + recyclerView);
        searchText = where;
        // The lists and adapters are created in initUI, so until recyclerView is set they cannot
        // be cleared.
        if (recyclerView == null) {
            return;
        }
        // Zeroing offset and totalCount makes the next response start from the first result and
        // set a new total.
        offset = 0;
        totalCount = 0;
        loadingMore = false;
        toastShown = false;
        switch (tabType) {
            case 0: {
                // Clearing before the fetch removes stale results at once, and with loadingMore
                // false the response replaces rather than appends.
                boards.clear();
                boardAdapter.notifyDataSetChanged();
                fetchBoardData();
                break;
            }
            case 1: {
                posts.clear();
                postAdapter.notifyDataSetChanged();
                fetchPostData();
                break;
            }
            case 2: {
                members.clear();
                memberAdapter.notifyDataSetChanged();
                fetchUserData();
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; getInt returns 0 (boards) if the key is absent.
        tabType = getArguments().getInt("tab");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context must be set before initUI, which passes it to the adapters, layout manager,
        // divider and toasts.
        context = getActivity();
        View view = inflater.inflate(LayoutRes.fragment_search, container, false);
        initUI(view);
        return view;
    }
}
