/*
 * Shows a bottom sheet of a product's chapters over the host Activity's content view, built once
 * in the constructor and attached by show(). Chapters are fetched in pages through MallApi,
 * starting at the offset the caller sets. Pull-to-refresh fetches earlier pages and prepends them,
 * and load-more fetches later ones and appends them. Both feed applyChapters, which keeps the
 * shared chapters list, offset and totalCount in step. Tapping a chapter's play icon reports it to
 * the listener and dismisses; dismiss() plays the exit animation before detaching the view and
 * clearing context.
 */
package app.knowledge.ui;

import app.api3.MallApi;
import app.ids.AttrIds;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.MessageUtil;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixdelin.mobile.module.business.adapters.knowledge.MusicListAdapter;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ChapterPopup implements View.OnClickListener {
    /**
     * Fills the parent with bottom gravity; initViews applies it to popupContent.
     */
    private final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.BOTTOM);

    private RecyclerView chapterList;
    /**
     * Backs the adapter, and an adapter position indexes straight into it when a chapter is
     * clicked. Pages are appended or prepended in place, and the field is never reassigned.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private MusicListAdapter chapterAdapter;
    private String productId;

    private OnChapterClickListener clickListener;

    private ImageView closeButton;
    private Context context;
    private ViewGroup rootContainer;
    private ViewGroup popupView;
    private ViewGroup popupContent;
    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Set by show() and cleared in onDismissed; together with the view's parent it decides
     * isShowing().
     */
    private boolean showing;
    /**
     * Keeps dismiss() from starting the exit animation a second time until onDismissed resets it.
     */
    private boolean dismissing;
    private TextView emptyView;
    /**
     * True only while a refresh (earlier page) request is in flight; loadChapters reads it to
     * choose prepend over append.
     */
    private boolean loadingMore = false;
    private SmartRefreshLayout refreshLayout;
    /**
     * Total chapters reported by the last non-null response; load-more stops once offset plus the
     * loaded count reaches it.
     */
    private int totalCount;
    /**
     * Server position of chapters.get(0). It is -1 until setOffset is called and is lowered as
     * earlier pages are prepended; the refresh listener treats 0 or less as the start of the list.
     */
    private int offset = -1;
    /**
     * Set when a refresh would step back past zero. It holds the old offset, so applyChapters
     * keeps only that many items from a page loaded from 0 and does not repeat chapters already
     * shown.
     */
    private int offsetMark = -1;
    private String sourceTag;
    private boolean haveBuy;

    /**
     * Dismisses on the first touch-down and returns false, so the touch is not consumed and views
     * below still receive it.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    /**
     * context must be an Activity, because initViews casts it to reach the window's content view.
     * Views and animations are built here, but nothing is loaded until show().
     */
    public ChapterPopup(Context context) {
        this.context = context;
        initViews();

        initAnimations();
    }

    /**
     * Binds one response into the list. The adapter is created lazily on the first call, so it
     * gets haveBuy and sourceTag as they are at that moment. prepend is true for refresh pages and
     * false for first and load-more pages. A null response, passed after a failure, changes no
     * data and only chooses between the list and the empty view.
     */
    private void applyChapters(ProductChapters chaptersResponse, boolean prepend) {
        if (chapterAdapter == null) {
            chapterAdapter = new MusicListAdapter(
                    ResourceIds.mactivity_knowledge_music_list_item,
                    chapters, productId);
            chapterAdapter.setHaveBuy(haveBuy);
            chapterAdapter.setSourceTag(sourceTag);

            // Only the play icon is registered for child clicks; the handler also checks the id
            // before reporting chapters.get(position) and dismissing.
            chapterAdapter.addChildClickViewIds(IdRes.iv_playing);
            chapterAdapter.setOnItemChildClickListener(                    new OnItemChildClickListener() {
                                                               @Override
                                                               public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                                   if (view.getId() == IdRes.iv_playing) {
                                                                       if (clickListener != null) {
                                                                           clickListener.onChapterClick(chapters.get(position));
                                                                       }
                                                                       dismiss();
                                                                   }
                                                               }
                                                           }
            );


            chapterList.setLayoutManager(new LinearLayoutManager(context));
            chapterList.setAdapter(chapterAdapter);
        }
        // && binds tighter than ||, so the list stays visible when the response has results or
        // when chapters already holds items. An empty or failed page therefore does not hide
        // chapters already shown.
        if (chaptersResponse != null && chaptersResponse.getResults() != null && !chaptersResponse.getResults().isEmpty() || chapters.size() != 0) {
            emptyView.setVisibility(View.GONE);
            chapterList.setVisibility(View.VISIBLE);
            if (chaptersResponse != null && chaptersResponse.getResults() != null) {
                totalCount = chaptersResponse.getCount();
                if (prepend) {
                    // Example: offset 12 made the refresh load from 0 with offsetMark 12. Of 20
                    // results only the first 12 are new, so results 12 to 19 are dropped before
                    // prepending.
                    if (offsetMark >= 0) {
                        final int oldCount = chaptersResponse.getResults().size();
                        if (oldCount > offsetMark) {
                            chaptersResponse.getResults().subList(offsetMark, oldCount).clear();
                        }
                    }
                    chapters.addAll(0, chaptersResponse.getResults());
                    offset -= chaptersResponse.getResults().size();
                    // offset moves back by the number of chapters added, for example 12 - 12, and
                    // never goes below the start.
                    if (offset < 0) {
                        offset = 0;
                    }
                } else {
                    // The first load and load-more both append; offset stays the same because
                    // chapters.get(0) has not moved.
                    chapters.addAll(chaptersResponse.getResults());
                }
            }
        } else {
            // Nothing to show, so the empty view replaces the list and load-more is switched off.
            emptyView.setVisibility(View.VISIBLE);
            chapterList.setVisibility(View.INVISIBLE);
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        chapterAdapter.notifyDataSetChanged();
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Cast to Activity; the popup is later added to and removed from this content view.
        rootContainer = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against rootContainer with attachToRoot false resolves the layout without
        // adding it; show() attaches it.
        popupView = (ViewGroup) inflater.inflate(ResourceIds.mactivity_knowledge_choose_navigation, rootContainer, false);
        popupView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupContent = popupView.findViewById(IdRes.content);
        popupContent.setLayoutParams(fullScreenParams);

        // The content layout is inflated straight into popupContent, so findViewById2 can find its
        // views.
        LayoutInflater.from(context).inflate(ResourceIds.mactivity_knowledge_choose_navigation_content, popupContent);

        closeButton = (ImageView) findViewById2(IdRes.iv_close);
        closeButton.setOnClickListener(this);

        chapterList = (RecyclerView) findViewById2(IdRes.rv_list);

        refreshLayout = (SmartRefreshLayout) findViewById2(IdRes.refresh);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Everything below offset plus the loaded count is already present. With offset 20
                // and 30 loaded, totalCount 50 stops here, while totalCount 60 loads from 50.
                if (offset + chapters.size() >= totalCount) {
                    ChapterPopup.this.refreshLayout.finishLoadMore();
                    ChapterPopup.this.refreshLayout.setNoMoreData(true);
                    ChapterPopup.this.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // false marks this as an append request for loadChapters.
                    loadingMore = false;
                    loadChapters(offset + chapters.size());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // At the start of the list there is nothing earlier to fetch, so refresh is
                // switched off.
                if (offset <= 0) {
                    ChapterPopup.this.refreshLayout.setEnableRefresh(false);
                    ChapterPopup.this.refreshLayout.finishRefresh(true);
                    return;
                }
                // Pages step back by 20. Example: offset 35 loads from 15, while offset 12 loads
                // from 0 with offsetMark 12.
                final int start;
                if (offset - 20 <= 0) {
                    offsetMark = offset;
                    start = 0;
                } else {
                    start = offset - 20;
                }
                // true makes loadChapters prepend the result.
                loadingMore = true;
                loadChapters(start);
            }
        });
        emptyView = (TextView) findViewById2(IdRes.empty_view);
    }

    /**
     * Attaches the view, slides the content in and loads from the current offset, which is -1 if
     * setOffset was never called.
     */
    private void showView(View ui) {
        rootContainer.addView(ui);
        popupContent.startAnimation(enterAnimation);
        loadChapters(offset);
    }


    /**
     * Ignored while already showing or still attached.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        showing = true;
        showView(popupView);
    }


    /**
     * Only the first call until onDismissed runs starts the exit animation; the view stays
     * attached until that animation ends.
     */
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaching is posted rather than done inside the animation callback, so the view
                // is removed on a later pass of the main message queue.
                rootContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        onDismissed();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        exitAnimation.setAnimationListener(animationListener);
        popupContent.startAnimation(exitAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.iv_close) {
            dismiss();
        }
    }

    /**
     * Detaches the popup and resets both flags. context is set to null, which makes pending
     * loadChapters callbacks skip binding their results.
     */
    public void onDismissed() {
        rootContainer.removeView(popupView);
        showing = false;
        dismissing = false;
        if(context != null){
            context = null;
        }
    }

    public Animation createEnterAnimation() {
        PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        // Loads the enter animation with the constructor's context; initAnimations calls this
        // once.
        Animation animation = AnimationUtils.loadAnimation(context, AttrIds.slide_in_bottom);
        return animation;
    }

    public Animation createExitAnimation() {
        PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false);
        Animation animation = AnimationUtils.loadAnimation(context, AttrIds.slide_out_bottom);
        return animation;
    }

    /**
     * Runs from the constructor after initViews, so both animations exist before show() or
     * dismiss() can run.
     */
    protected void initAnimations() {
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }
    /**
     * Needs the views built by initViews; enabling attaches touchListener to outmost_container and
     * disabling removes it.
     */
    public ChapterPopup setTouchDismissEnabled(boolean touchDismissEnabled) {
        View popupContainer = findViewById2(IdRes.outmost_container);
        if (touchDismissEnabled) {
            popupContainer.setOnTouchListener(touchListener);
        } else {
            popupContainer.setOnTouchListener(null);
        }
        return this;
    }

    /**
     * The parameter, not the field offset, is the request's start. Each success stores haveBuy,
     * but the adapter only receives it if it has not been created yet.
     */
    private void loadChapters(int offset) {
        MallApi.getInstance().loadKnowledgesByChapter(productId, offset, new ApiCallbacks.ApiCallback<ProductChapters>() {
            @Override
            public void onSuccess(ProductChapters result) {
                haveBuy = result.isHaveBuy();
                // Only refresh requests set loadingMore, so this branch resets it, finishes the
                // refresh spinner and prepends the page.
                if (loadingMore) {
                    loadingMore = false;
                    refreshLayout.finishRefresh(true);

                    // context is null after onDismissed, so late responses for a closed popup are
                    // not bound.
                    if (context != null) {
                        applyChapters(result, true);
                    }
                } else {
                    refreshLayout.finishLoadMore(true);
                    if (context != null) {
                        applyChapters(result, false);
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                // Both indicators are finished because either kind of request may have failed.
                // applyChapters(null, false) shows the empty view only when no chapters are loaded
                // yet.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
                applyChapters(null, false);
                MessageUtil.logInfo(error.toString());
                MessageUtil.showToastText(context, error.toString());
            }
        });
    }

    public ChapterPopup setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public ChapterPopup setOnChapterClickListener(OnChapterClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ChapterPopup setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ChapterPopup setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Searches only inside popupContent, so views of the outer popup layout are not found.
     */
    public View findViewById2(int id) {
        return popupContent.findViewById(id);
    }

    public boolean isShowing() {
        // Either signal counts, which covers the gap between show() and attachment and the gap
        // between dismiss() and removal.
        return popupView.getParent() != null || showing;
    }

    public interface OnChapterClickListener {
        void onChapterClick(Chapter chapter);
    }
}
