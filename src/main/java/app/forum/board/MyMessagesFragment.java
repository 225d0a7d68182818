/*
 * Shows the user's message notices in a pull-to-refresh list with an inline reply box.
 * loadMessages fetches a page from offset, appends it to messages and calls bindAdapter; a
 * generation counter makes any response from a superseded request, such as one overtaken by a
 * refresh, return without effect. When opened with unread messages, the first page is sized to
 * that count and ends in a tap-to-load footer; once the next page arrives the footer is removed
 * and scrolling to the end loads more. Tapping a message opens its post or reply, and showReplyBox
 * must build replyBody before sendReply posts it.
 */
package app.forum.board;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.MessageAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.activities.PostReplyActivity;
import com.ixdelin.mobile.module.forum.models.MyMessage;
import com.ixdelin.mobile.module.forum.models.ReplyPostBody;
import com.ixdelin.mobile.module.forum.models.ReplyResponse;

import java.util.ArrayList;

public class MyMessagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ArrayList<MyMessage> messages;
    /**
     * Read from the arguments; when nonzero it sizes the first request and selects footer mode,
     * and bindAdapter resets it to zero so later pages ask for 10.
     */
    private int unreadCount;
    private MessageAdapter adapter;
    private ListView listView;
    /**
     * Start of the next request, kept equal to messages.size() by bindAdapter.
     */
    private int offset = 0;
    private boolean loading;
    /**
     * Bumped by every loadMessages call; a callback whose captured value no longer matches touches
     * no state.
     */
    private int requestGeneration;
    /**
     * Rows visible on screen, updated on every scroll callback and used to decide whether the "no
     * more data" toast is shown.
     */
    private int visibleCount;
    private boolean noMore;
    private View footerView;

    private SwipeRefreshLayout swipeRefresh;
    private Handler handler;
    private Activity activity;
    private int totalCount;
    private View replyLayout;
    private EditText replyInput;
    private Button sendButton;

    private ReplyPostBody replyBody;

    private void loadMessages() {
        loading = true;
        final int generation = ++requestGeneration;
        ForumRepository.getInstance().getMessageNotices(offset, unreadCount == 0 ? 10 : unreadCount, new ApiCallbacks.ApiCallback<MaxResponse<MyMessage>>() {
            @Override
            public void onSuccess(MaxResponse<MyMessage> data) {
                if (generation != requestGeneration) {
                    return;
                }
                if (data != null && data.getResults() != null) {
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }
                    totalCount = data.getCount();
                    messages.addAll(data.getResults());
                    bindAdapter();
                } else {
                    MessageUtil.logTrace("get post success,but none");
                    MessageUtil.showToastRes(activity, StringRes.load_message_failed);
                }
                loading = false;
                // The pending spinner runnable is cancelled, so a response within its 100 ms delay
                // never shows the spinner.
                handler.removeCallbacks(showRefreshRunnable);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Throwable e) {
                if (generation != requestGeneration) {
                    return;
                }
                handler.removeCallbacks(showRefreshRunnable);
                swipeRefresh.setRefreshing(false);
                loading = false;
                MessageUtil.showToastRes(activity, StringRes.load_message_failed);
            }
        });
    }

    /**
     * On the first bind a nonzero unread count adds the load-more footer; otherwise scroll paging
     * starts at once. On later binds a footer still attached means the footer tap brought this
     * page, so scroll paging replaces it. Example: 3 unread gives a first page of 3 with footer;
     * tapping it loads 10 from offset 3, then the footer is removed.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(this, messages);
            listView.setAdapter(adapter);
            if (unreadCount != 0) {
                footerView = LayoutInflater.from(activity).inflate(LayoutRes.footer_load_more, null, false);
                listView.addFooterView(footerView);
                unreadCount = 0;
            } else {
                setupScrollListener();
            }
        } else {
            adapter.notifyDataSetChanged();
            if (listView.getFooterViewsCount() > 0) {
                setupScrollListener();
            }
        }
        offset = messages.size();
    }

    private void setupScrollListener() {
        listView.removeFooterView(footerView);
        // Any scroll state change also hides the reply box.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                replyLayout.setVisibility(View.GONE);
                // Loads only once scrolling settles with the last message visible; the footer is
                // gone by now, so the last row is messages.size() - 1.
                if (scrollState != SCROLL_STATE_IDLE || listView.getLastVisiblePosition() != messages.size() - 1) {
                    return;
                }

                if (loading) {
                    return;
                }

                if (messages.size() < totalCount) {
                    loading = true;
                    loadMessages();
                } else if (messages.size() >= visibleCount && !noMore) {
                    noMore = true;
                    MessageUtil.showToastRes(getActivity(), StringRes.no_more_data);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                visibleCount = visibleItemCount;
            }
        });
    }

    private void initViews(View view) {
        replyLayout = view.findViewById(IdRes.reply_layout);
        replyInput = (EditText)view.findViewById(IdRes.layout_reply_edittext);
        sendButton = (Button)view.findViewById(IdRes.reply_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        replyLayout.setVisibility(View.GONE);

        handler = new Handler();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(ColorRes.refresh_start, ColorRes.refresh_middle, ColorRes.refresh_end);
        swipeRefresh.setOnRefreshListener(this);

        // The spinner is queued only when no data is held yet.
        if (messages == null) {
            handler.postDelayed(showRefreshRunnable, 100);
        }
        listView = (ListView) view.findViewById(IdRes.message_list);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer is the row after the last message, so this position means a footer
                // tap; it swaps its text for a progress indicator while the page loads.
                if (messages.size() == position) {//load more
                    if (loading) {
                        return;
                    }
                    loadMessages();
                    footerView.findViewById(IdRes.load_more_progress).setVisibility(View.VISIBLE);
                    footerView.findViewById(IdRes.load_more_text).setVisibility(View.GONE);
                } else if (messages.get(position).getType() == 1) {
                    Intent intent = new Intent(activity, PostDetailActivity.class);
                    intent.putExtra("postId", messages.get(position).getPostId());
                    activity.startActivity(intent);
                } else if (messages.get(position).getType() == 2) {
                    Intent intent = new Intent(activity, PostReplyActivity.class);
                    intent.putExtra("postid", messages.get(position).getPostId());
                    intent.putExtra("replyid", messages.get(position).getReplyId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    public static MyMessagesFragment newInstance(int unreadCount) {
        Bundle args = new Bundle();
        args.putInt("intent_key_unread_reply_count", unreadCount);
        MyMessagesFragment fragment = new MyMessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(LayoutRes.fragment_my_message, container, false);
        unreadCount = getArguments().getInt("intent_key_unread_reply_count", 0);
        // The request starts before initViews, yet its callbacks use handler, swipeRefresh and
        // listView, so they rely on the response arriving after initViews assigns them.
        loadMessages();
        initViews(view);
        return view;
    }

    @Override
    public void onRefresh() {
        // Resets paging and clears loading so the new request is not skipped; loadMessages bumps
        // the generation, so any response still in flight is ignored.
        offset = 0;
        totalCount = 0;
        loading = false;
        noMore = false;
        // the list is still null when no load has succeeded yet
        if (messages != null) {
            messages.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadMessages();
    }

    /**
     * Empty input does nothing. The box hides at once without waiting for the result; success
     * changes nothing and failure shows a toast.
     */
    public void sendReply(){
        if (TextUtils.isEmpty(replyInput.getText())) {
            return;
        }
        replyBody.setContent(replyInput.getText().toString());
        ForumRepository.getInstance().createReply(replyBody, new ApiCallbacks.ApiCallback<ReplyResponse>() {
            @Override
            public void onSuccess(ReplyResponse data) {
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToastRes(activity, StringRes.reply_failed);

            }
        });
        replyLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the box with empty input and builds replyBody for the tapped message, targeting its
     * object ID for type 1 or its reply ID for type 2; other types keep the previous replyBody.
     */
    public void showReplyBox(int position){
        replyLayout.setVisibility(View.VISIBLE);
        replyInput.setText("");
        MyMessage message = messages.get(position);
        if(message.getType() == 1) {
            replyBody = new ReplyPostBody(2, message.getPostId(), "", message.getObjectId());
        }
        else if(message.getType() == 2) {
            replyBody = new ReplyPostBody(2, message.getPostId(), "", message.getReplyId());
        }

    }

    /**
     * Queued with a delay by initViews and cancelled by both load callbacks.
     */
    private Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            swipeRefresh.setRefreshing(true);
        }
    };
}
