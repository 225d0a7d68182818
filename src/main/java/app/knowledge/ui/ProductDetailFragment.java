/*
 * Shows one product's detail page: a 16:9 banner pager, title, intro and description, an optional
 * link that opens the detail text in WebViewActivity, and a paged chapter list. The latest
 * comments are added only when the hasComment resource is 1. The product id travels from
 * newInstance to onCreate in the arguments bundle. onCreateView builds the views and fetches the
 * product and first chapter page. refresh() and each new sticky login event repeat those fetches,
 * and EventBus stays registered from onStart to onStop.
 */
package app.knowledge.ui;

import app.adapter3.CommentAdapter3;
import app.adapter3.MediaPagerAdapter;
import app.api3.MallApi;
import app.chapter.ChapterListAdapter;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeProductDetailActivity;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.db.DaoManagerHelper;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private NumberIndicator indicator;
    private MediaPagerAdapter bannerPagerAdapter;
    private String productId;

    private RecyclerView bannerRecycler;
    private CommentAdapter3 bannerAdapter;
    private TextView titleView;
    private TextView introView;
    private TextView descriptionView;
    private RecyclerView chapterRecycler;
    private ChapterListAdapter chapterAdapter;
    private Level level;
    private Product product;

    private Activity activity;
    private TextView detailLink;
    private List<Comment> comments = new ArrayList<>();
    /**
     * Chapters requested per call to loadChapters.
     */
    private int pageSize = 10;
    /**
     * The view passed by the latest chapter click; fetchChapters hides and clears it when that
     * request ends. While it is null, the activity's fl_container serves as the loading view.
     */
    private View loadingView;
    private View containerView;

    /**
     * Reloads the product and replaces the chapter list from offset 0; it needs productId and the
     * views from onCreateView.
     */
    public void refresh() {
        fetchProduct(productId);
        fetchChapters(productId, 0);
    }

    public static ProductDetailFragment newInstance(String productId) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putString("product_id", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getString("product_id");
        }
        DaoManagerHelper.getManager().init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.mfragment_knowledge_product_detail, container, false);
        initViews(rootView);
        fetchProduct(productId);
        fetchChapters(productId, 0);
        return rootView;
    }

    /**
     * The last login event acted on. It is compared by identity, so a sticky event redelivered on
     * a later register does not trigger another reload.
     */
    private AMEvent.Logined handledLogined;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined event) {
        // Reads the stored sticky event instead of the argument. Reloading waits until product has
        // loaded once, because a null product means the first fetch is pending or failed.
        AMEvent.Logined stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (stickyEvent != null && stickyEvent != handledLogined && product != null ) {
            handledLogined = stickyEvent;
            fetchProduct(productId);
            fetchChapters(productId, 0);
        }
    }

    private void initViews(View rootView) {
        activity = getActivity();
        // Looked up in the activity, not in this fragment's layout; fetchChapters hides it when no
        // loadingView is set.
        containerView = activity.findViewById(IdRes.fl_container);
        viewPager = (ViewPager) rootView.findViewById(IdRes.vp_banner);
        // Height is 9/16 of the screen width by integer division; for example, a 1080 px width
        // gives 607 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PriceSpanUtils.getScreenWidth(activity) * 9 / 16);
        viewPager.setLayoutParams(lp);

        indicator = (NumberIndicator) rootView.findViewById(IdRes.indicator);
        indicator.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(IdRes.tv_title);
        introView = (TextView) rootView.findViewById(IdRes.tv_intro);
        descriptionView = (TextView) rootView.findViewById(IdRes.tv_description);
        detailLink = (TextView) rootView.findViewById(IdRes.tv_link);


        chapterRecycler = (RecyclerView) rootView.findViewById(IdRes.rv_chapters);
        setupPageListener();
        bannerRecycler = (RecyclerView) rootView.findViewById(IdRes.rv_comment);
        bannerRecycler.setNestedScrollingEnabled(false);
        // Comments appear only when the hasComment integer resource is 1; otherwise the list is
        // hidden and no request is made.
        if (activity.getResources().getInteger(IntegerRes.hasComment) == 1) {
            bannerRecycler.setNestedScrollingEnabled(false);
            bannerRecycler.setHasFixedSize(false);
            bannerRecycler.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter is handed the comments list, which the success callback fills later.
            bannerAdapter = new CommentAdapter3(comments, productId, 0, activity);
            bannerAdapter.setMode(2);
            bannerRecycler.setAdapter(bannerAdapter);
            MallApi.getInstance().loadLatestComments(productId, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
                @Override
                public void onSuccess(MaxResponse<Comment> commentMaxResponse) {
                    if (commentMaxResponse != null && commentMaxResponse.getResults() != null && commentMaxResponse.getResults().size() > 0) {
                        comments.addAll(commentMaxResponse.getResults());
                        bannerAdapter.setCommentCount(commentMaxResponse.getCount());
                    }
                }

                @Override
                public void onFail(Throwable error) {
                    bannerAdapter.notifyDataSetChanged();
                }
            });
        } else {
            bannerRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an Integer counts; anything else, including null, leaves -1. level is created at
        // most once, and only for a positive id.
        Object levelId =  AccountManager.getInstance().getNestedValue(activity, "level", "id");
        int tempLevelId = -1;
        if (levelId instanceof Integer) {
            tempLevelId = (Integer) levelId;
        }
        if (level == null && tempLevelId > 0) {
            level = new Level();
            level.setId(tempLevelId);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStartNewChapter(AMEvent.UpdateAdapter event) {
        // Reads the stored sticky event rather than the argument, and does nothing until the
        // chapter adapter exists.
        AMEvent.UpdateAdapter stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.UpdateAdapter.class);
        if (stickyEvent != null && chapterAdapter != null) {
            chapterAdapter.setCurrentChapterId(stickyEvent.getChapterId());
        }
    }

    @Override
    public void onStop() {
        // Pairs with register in onStart, so sticky events are delivered again on each start.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * offset 0 replaces the chapter list, and any other offset appends a page of pageSize
     * chapters. Success and failure both hide the loading indicator first.
     */
    private void fetchChapters(String productId, final int offset) {

        MallApi.getInstance().loadChapters(productId, offset, pageSize, new ApiCallbacks.ApiCallback<ProductChapters>() {
            @Override
            public void onSuccess(ProductChapters chapters) {
                MessageUtil.logTrace("fetchProductChapter success");
                // A click's view is hidden and forgotten; with no click view pending, the activity
                // container is hidden instead.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                } else {
                    containerView.setVisibility(View.GONE);
                }

                // Passes the bought state to the host only when it is a
                // KnowledgeProductDetailActivity.
                if(activity instanceof KnowledgeProductDetailActivity){
                    ((KnowledgeProductDetailActivity)activity).setHaveBuy(chapters.isHaveBuy());
                }

                // A count of zero hides the list and returns before any adapter is created or
                // updated.
                if(chapters.getCount() == 0){
                    chapterRecycler.setVisibility(View.GONE);

                    return;
                }

                if (chapterAdapter == null) {
                    // Built from the first non-empty response. The adapter reports a view and the
                    // offset of the next page, and that offset goes back into fetchChapters.
                    chapterAdapter = new ChapterListAdapter(activity, chapters, ProductDetailFragment.this.productId, new ChapterClickListener() {
                        @Override
                        public void onChapterClick(View view, int offset) {
                            loadingView = view;
                            fetchChapters(ProductDetailFragment.this.productId, offset);
                            // A null view means there is no per-item indicator, so the activity
                            // container is shown while the page loads.
                            if (loadingView == null) {
                                containerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    chapterRecycler.setNestedScrollingEnabled(false);
                    chapterRecycler.setHasFixedSize(false);
                    chapterRecycler.setLayoutManager(new LinearLayoutManager(activity));
                    chapterRecycler.setAdapter(chapterAdapter);
                } else {
                    // offset is this request's own final parameter, so the branch matches the page
                    // that was asked for.
                    if (offset == 0) {
                        chapterAdapter.updateChapters(chapters);
                    } else {
                        chapterAdapter.appendChapters(chapters.getResults());
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.logTrace("fetchProductChapter failed");
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                } else {
                    containerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void fetchProduct(String productId) {
        MallApi.getInstance().loadProduct(productId, new ApiCallbacks.ApiCallback<Product>() {
            @Override
            public void onSuccess(Product product) {
                MessageUtil.logTrace("getproduct success");
                // Stored before binding because bindBanner, bindProductInfo and onLoginedEvent all
                // read the field.
                ProductDetailFragment.this.product = product;
                bindBanner();
                bindProductInfo();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.logTrace("getproduct failed");
            }
        });
    }

    private void bindBanner() {
        final List<String> banners = new ArrayList<>();
        // Only the wide picture goes into banners, so its size is 1 and the indicator stays
        // hidden; videos reach the adapter separately.
        banners.add(product.getWidePic());
        bannerPagerAdapter = new MediaPagerAdapter(activity, banners, product.getVideos());
        viewPager.setAdapter(bannerPagerAdapter);
        if (banners.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        indicator.setItemCount(banners.size());
        // The indicator counts from 1, matching the i + 1 set in onPageSelected.
        indicator.setIndex(1);
    }

    private void bindProductInfo() {
        titleView.setText(product.getTitle());
        introView.setText(product.getIntro());
        descriptionView.setText(product.getDescription());
        // An empty detail hides the link; otherwise a tap opens WebViewActivity with a title
        // string and the detail as content.
        if (TextUtils.isEmpty(product.getDetail())) {
            detailLink.setVisibility(View.GONE);
        } else {
            detailLink.setVisibility(View.VISIBLE);
            detailLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent webViewIntent = new Intent(activity, WebViewActivity.class);
                    webViewIntent.putExtra("intent_key_title", activity.getString(StringRes.index_7));
                    webViewIntent.putExtra("intent_key_content", product.getDetail());
                    activity.startActivity(webViewIntent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }


    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based and the indicator is one-based, so page 0 shows 1.
                indicator.setIndex(i + 1);
            }
        });
    }

    /**
     * Implemented inside fetchChapters for ChapterListAdapter. view is the item's loading
     * indicator, or null to use the activity container, and offset is where the next page starts.
     */
    public interface ChapterClickListener {
        void onChapterClick(View view, int offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
