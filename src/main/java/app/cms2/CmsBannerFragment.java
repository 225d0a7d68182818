/*
 * Shows a banner carousel above a tabbed pager of content types for one type id. onCreateView
 * builds the views, then requests banners and the type list through CmsManager. The callbacks
 * clear and refill the shared banners and types lists and notify the adapters that were built on
 * those same lists. currentPosition links the page listener, the five-second auto-scroll timer,
 * the indicator and the name label. A tap opens a category, an article or a web page depending on
 * the banner's type, and onDestroyView stops the timer and any pending posts.
 */
package app.cms2;

import app.util.UrlRouter2;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.AccountManager;
import app.base3.BaseFragment;
import app.cms.CmsManager;
import app.cms.adapters.BannerPagerAdapter;
import app.cms.adapters.CmsTypePagerAdapter;
import app.ids2.ViewRes;
import app.ids2.CmsLayouts;
import article.AppConfig;
import article.ArticleNavigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.cms.activities.CmsTypeActivity;
import com.ixdelin.mobile.module.cms.models.CmsBanner;
import com.ixdelin.mobile.module.cms.models.CmsType;
import com.ixdelin.mobile.module.cms.models.CmsTypeList;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class CmsBannerFragment extends BaseFragment {

    /**
     * Read back from the arguments in onCreate and sent with both the banner and the type
     * requests.
     */
    private String typeId;
    /**
     * Filled from AccountManager in setupViews, so the banner fetch depends on setupViews having
     * run first.
     */
    private String moduleId;

    private Context context;
    private ViewPager bannerPager;
    /**
     * Kept across view recreation. BannerPagerAdapter is given this same list, so callbacks clear
     * and refill it instead of replacing it.
     */
    private ArrayList<CmsBanner> banners;
    private BannerPagerAdapter bannerAdapter;
    private Timer autoScrollTimer;
    /**
     * A pager page index, not a banner index, and it only grows under auto-scroll. Banner lookups
     * therefore take it modulo banners.size(); for example, page 7 with 5 banners shows banner 2.
     */
    private int currentPosition;
    private Handler handler;
    private RelativeLayout bannerContainer;
    private TextView bannerNameView;
    private View placeholderView;
    private ArrayList<CmsType> types;
    private CmsTypePagerAdapter typesAdapter;

    public static CmsBannerFragment newInstance(String typeId) {

        CmsBannerFragment fragment = new CmsBannerFragment();

        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            typeId = getArguments().getString("typeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        MessageUtil.logTrace("CmsFragment onCreateView typeId : " + typeId);

        // context and handler are set before setupViews because setupBanner sizes the container
        // from context and its timer posts through handler. A Handler made here binds to this
        // thread's looper, so posted steps run where views may be touched.
        context = getActivity();
        handler = new Handler();
        View view = inflater.inflate(CmsLayouts.fragmentCmsBanner, container, false);
        setupViews(view);

        // Runs after setupViews so moduleId, both lists and both adapters exist when the callbacks
        // fire.
        fetchBanners();
        fetchCmsTypes();

        return view;
    }

    private void setupViews(final View view) {

        moduleId = AccountManager.getInstance().getId(context);

        setupBanner(view);

        ViewPager viewPager = (ViewPager)view.findViewById(ViewRes.typePager);
        TabLayout tabLayout = (TabLayout)view.findViewById(ViewRes.typeTabs);

        types = new ArrayList<>();

        typesAdapter = new CmsTypePagerAdapter(getChildFragmentManager(), types, true);
        viewPager.setAdapter(typesAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupBanner(View view) {

        placeholderView = view.findViewById(ViewRes.bannerPlaceholder);
        bannerContainer = (RelativeLayout)view.findViewById(ViewRes.bannerContainer);
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        // Half the screen width gives a 2:1 banner; for example, 1080 px wide yields 540 px tall.
        layoutParams.height = PriceSpanUtils.getScreenWidth(context) / 2;
        // Hidden until banners exist. If the list survived from an earlier view, the container is
        // shown again just below.
        bannerContainer.setVisibility(View.GONE);

        if (banners == null) {

            banners = new ArrayList<>();
        }

        if (banners.isEmpty()) {

            fetchBanners();
        } else {

            bannerContainer.setVisibility(View.VISIBLE);
        }

        bannerPager = (ViewPager)view.findViewById(ViewRes.bannerPager);
        bannerAdapter = new BannerPagerAdapter(context, banners);
        bannerPager.setAdapter(bannerAdapter);

        final Indicator indicator = (Indicator)view.findViewById(ViewRes.bannerIndicator);
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(currentPosition);

        bannerNameView = (TextView)view.findViewById(ViewRes.bannerName);

        if (banners.size() > 0 && banners.size() > currentPosition % banners.size()) {
            bannerNameView.setText(banners.get(currentPosition % banners.size()).getBannerName());
        }

        // Keeps currentPosition on the page the user swiped to, so the next auto-scroll step
        // continues from there and the indicator and name label follow.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;
                indicator.setCurrentIndex(currentPosition);

                if (banners.size() > 0) {

                    bannerNameView.setText(banners.get(position % banners.size()).getBannerName());
                }
            }
        });

        final GestureDetector detector = new GestureDetector(getActivity(), new BannerGestureListener());
        // Returns false so the ViewPager still receives the event and swiping keeps working; the
        // detector only watches for taps.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                detector.onTouchEvent(event);
                return false;
            }
        });

        // Cancels any earlier timer so that only one auto-scroll runs.
        if (autoScrollTimer != null) {

            autoScrollTimer.cancel();
        }

        autoScrollTimer = new Timer();
        // The Timer fires on its own thread, first after 5000 ms and then every 5000 ms. The page
        // change is therefore posted to the handler instead of being made here.
        autoScrollTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        currentPosition++;
                        bannerPager.setCurrentItem(currentPosition);
                    }
                });
            }
        }, 5000L, 5000L);
    }

    @Override
    public void onDestroyView() {

        // Stopping the timer and dropping queued posts keeps a late tick from moving a pager whose
        // view is gone.
        if (autoScrollTimer != null) {

            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }

        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    class BannerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            MessageUtil.logTrace("banner onSingleTapConfirmed");

            // Maps the pager item back to a list index; for example, item 6 with 5 banners opens
            // banner 1.
            int adapterPosition = bannerPager.getCurrentItem();
            int dataPosition = adapterPosition;

            if (banners.size() > 0) {

                dataPosition = adapterPosition % banners.size();
            }

            CmsBanner banner = banners.get(dataPosition);
            int bannerType = banner.getBannerTypes();

            // Type 1 opens CmsTypeActivity for the banner's category. A jump value of "1" sets
            // is_secondary to false, "2" sets it to true, and any other value leaves the extra
            // unset.
            if (bannerType == 1) {

                String jump = banner.getCategory().jump;

                Intent intent = new Intent(context, CmsTypeActivity.class);
                intent.putExtra("title", banner.getCategory().categoryName);
                intent.putExtra("id", banner.getCategory().id);

                if ("1".equals(jump)) {

                    intent.putExtra("is_secondary", false);
                } else if ("2".equals(jump)) {

                    intent.putExtra("is_secondary", true);
                }

                startActivity(intent);
            } else if (bannerType == 2) {

                String id = banner.getArticle().id;

                ArticleNavigator articleNavigator = new ArticleNavigator(getActivity());
                articleNavigator.openArticleById(id);
            } else if (bannerType == 3) {

                // Type 3 opens the custom URL, with the banner name as the third argument. Other
                // types do nothing, but the tap is still reported as handled.
                String urlStr = banner.getCustom().urlStr;

                UrlRouter2.openWebUrl(context, urlStr, banner.getBannerName());
            }

            return true;
        }
    }

    private void fetchBanners() {

        final CmsManager manager = CmsManager.getInstance();
        manager.fetchCmsBanners(typeId, moduleId, new ApiCallbacks.ApiCallback<ArrayList<CmsBanner>>() {

            @Override
            public void onSuccess(ArrayList<CmsBanner> cmsBanners) {

                MessageUtil.logTrace("fetchCmsBannerData banners: " + cmsBanners);

                // A null or empty result hides the carousel. onFail leaves the views as they are.
                if (cmsBanners != null && cmsBanners.size() > 0) {

                    sortBanners(cmsBanners);
                    banners.clear();

                    // Keeps at most the five banners with the lowest sort values; for example,
                    // eight results keep five and three results keep all three.
                    if (cmsBanners.size() >= 5) {

                        banners.addAll(cmsBanners.subList(0, 5));
                    } else {

                        banners.addAll(cmsBanners);
                    }

                    bannerAdapter.notifyDataSetChanged();
                    bannerContainer.setVisibility(View.VISIBLE);

                    Indicator indicator = (Indicator)bannerContainer.findViewById(ViewRes.bannerIndicator);
                    indicator.setCount(banners.size());
                    indicator.setCurrentIndex(currentPosition);

                    // The page dots show only when there is more than one banner.
                    if (banners.size() > 1) {

                        indicator.setVisibility(View.VISIBLE);
                    } else {

                        indicator.setVisibility(View.GONE);
                    }

                    if (banners.size() > 0)
                        bannerNameView.setText(banners.get(currentPosition % banners.size()).getBannerName());
                    else
                        bannerNameView.setText(banners.get(currentPosition).getBannerName());
                } else {

                    bannerContainer.setVisibility(View.GONE);
                }

                // Updates the placeholder to match the container visibility set just above.
                updateEmptyViewVisibility();
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void fetchCmsTypes() {

        final CmsManager manager = CmsManager.getInstance();
        // Sends the type id with 0, 1000 and "sort", and the results replace the tab list in
        // place.
        manager.fetchCmsTypeListById(typeId, 0, 1000, "sort", new ApiCallbacks.ApiCallback<CmsTypeList>() {

            @Override
            public void onSuccess(CmsTypeList cmsTypeList) {

                MessageUtil.logTrace("fetchCmsTypes cmsTypeList : " + cmsTypeList);

                // The results are copied into a new list first. An empty result clears the tabs
                // without notifying the adapter.
                ArrayList<CmsType> data = new ArrayList<>();

                data.addAll(cmsTypeList.getResults());

                if (data.size() > 0) {

                    types.clear();
                    types.addAll(data);

                    if (types.size() > 0) {

                        typesAdapter.notifyDataSetChanged();
                    }
                } else {

                    types.clear();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void sortBanners(ArrayList<CmsBanner> banners) {

        Collections.sort(banners, new Comparator<CmsBanner>() {

            @Override
            public int compare(CmsBanner o1, CmsBanner o2) {

                // Sorts ascending by sort value: 3 against 7 gives -4, so the banner with sort 3
                // comes first.
                return o1.getSort() - o2.getSort();
            }
        });
    }

    private void updateEmptyViewVisibility() {

        if (placeholderView == null) {

            return;
        }

        // isShown is true only when the container and all its ancestors are visible and attached.
        // The placeholder is shown exactly in that case and hidden otherwise.
        if (bannerContainer != null && bannerContainer.isShown()) {

            placeholderView.setVisibility(View.VISIBLE);
        } else {

            placeholderView.setVisibility(View.GONE);
        }
    }
}
