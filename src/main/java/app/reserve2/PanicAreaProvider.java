/*
 * Binds a flash-sale block (view type 7) that groups products by time period. convert drops
 * periods without products and hides the block if none remain. With one period left it shows a
 * countdown to that period's start or end. With several it builds one tab per period and counts
 * down on the first running or upcoming one. Tab selection swaps the horizontal product adapter.
 * selectedIndex and tabListener are provider fields shared by every bound holder, while shownIndex
 * belongs to one bind and tells the more click which period's start time to send.
 */
package app.reserve2;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.home.ProductAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.activities.PanicListActivity;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.business.models.PanicPeriodArea;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.common.models.Product;

import java.util.ArrayList;
import java.util.List;

public class PanicAreaProvider extends BaseItemProvider<Area> {
    /**
     * Shop id sent as mallId to the period list screen and to every ProductAdapter built here.
     */
    private String shopId;

    public PanicAreaProvider(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public int getItemViewType() {
        return 7;
    }

    /**
     * One field shared by every holder this provider binds. It is reset to 0 on each bind and set
     * on each tab selection.
     */
    private int selectedIndex = 0;

    private volatile boolean tabReady = false;

    TabLayout.OnTabSelectedListener tabListener;

    @Override
    public int getLayoutId() {
        return ResourceIds.panicAreaLayout;
    }

    @Override
    public void convert(BaseViewHolder holder, Area item) {
        PanicPeriodArea panicArea = (PanicPeriodArea) item;
        // ① 先过滤出有商品的时段（只展示非空时段）
        final List<PanicPeriod> showPeriods = new ArrayList<>();
        // Example: periods A with 3 products, B with null and C with an empty list leave
        // showPeriods = [A], which then takes the single-period path.
        for (PanicPeriod p : panicArea.getPanicPeriods()) {
            if (p.getProducts() != null && !p.getProducts().isEmpty()) {
                showPeriods.add(p);
            }
        }
        // ② 如果没有任何一个时段有货，直接不展示
        if (showPeriods.isEmpty()) {
            // When no period has products, the block is hidden and nothing else is bound.
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // ③ 再来取默认选中
        selectedIndex = 0;
        // A one-element array, so the anonymous listeners can change the index after this method
        // returns: the tab listener writes it and the click listener reads it.
        final int[] shownIndex = {0};
        TextView tvTitle = holder.findView(IdRes.title);
        CountdownView countdownView = holder.findView(IdRes.countdown);


        String tilte = "限时秒杀";
        tvTitle.setText(tilte);
        tvTitle.setTextColor(getContext().getResources().getColor(ColorRes.panicTitle));

        TextView moreText = holder.findView(IdRes.more);
        // Both the more text and the whole item open the period list for the period of the
        // currently shown tab; with one period shownIndex stays 0.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PanicListActivity.class);
                intent.putExtra("come_from", 32);
                intent.putExtra("start_time", showPeriods.get(shownIndex[0]).getStart());
                intent.putExtra("title", tvTitle.getText().toString());
                intent.putExtra("management_Id", panicArea.managementId);
                intent.putExtra("mallId", shopId);
                getContext().startActivity(intent);
            }
        };

        moreText.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);

        TabLayout tabLayout = holder.findView(IdRes.periodTabs);
        RecyclerView recyclerView = holder.findView(IdRes.productList);
        recyclerView.setNestedScrollingEnabled(false);

        TextView bgDemo = holder.findView(IdRes.countdownLabel);
        // Label gone and countdown invisible by default; only the single-period branch makes them
        // visible again.
        holder.setGone(IdRes.countdownLabel, true);
        holder.setVisible(IdRes.countdown, false);

        if (showPeriods.size() == 1) {
            //时段只有一个，把时段去掉
            tabLayout.setVisibility(View.GONE);

            holder.setVisible(IdRes.countdownLabel, true);
            holder.setVisible(IdRes.countdown, true);

            final PanicPeriod period = showPeriods.get(0);
            // Chooses by comparing the current time with the period's bounds. Example: a start 60
            // s from now runs a 60 s "starts in" countdown; when it ends, notifyItemChanged
            // rebinds the item, now past the start, so that bind counts down to the end instead.
            // After the end the countdown view is removed.
            if (System.currentTimeMillis() < period.getStart()) {
                bgDemo.setText(StringRes.startsIn);

                countdownView.start(period.getStart() - System.currentTimeMillis());
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView view) {
                        // getLayoutPosition is read when the countdown ends, so the rebind targets
                        // the item's position at that moment.
                        getAdapter().notifyItemChanged(holder.getLayoutPosition());
                    }
                });
            } else if (System.currentTimeMillis() < period.getEnd()) {
                bgDemo.setText(StringRes.endsIn);

                countdownView.start(period.getEnd() - System.currentTimeMillis());
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView view) {
                        getAdapter().notifyItemChanged(holder.getLayoutPosition());
                    }
                });
            } else {
                bgDemo.setText(StringRes.panicEnded);
                countdownView.setVisibility(View.GONE);
            }

        } else {
            //多个时段，设置tab
            tabLayout.setVisibility(View.VISIBLE);
            // The holder's TabLayout is reused across binds, so clearing first keeps tabs from
            // being duplicated.
            tabLayout.removeAllTabs();
            boolean haveRuning = false;
            boolean haveNext = false;
            for (PanicPeriod period : showPeriods) {
                tabLayout.addTab(tabLayout.newTab().setText(PeriodUtils.getPeriodTitle(getContext(), period)));
                //倒计时取第一个正在进行或即将开始的时段
                if (!haveRuning && !haveNext) {
                    if (period.getStart() < System.currentTimeMillis() && System.currentTimeMillis() < period.getEnd()) {
                        haveRuning = true;

                        //正在进行的
                        countdownView.start(period.getEnd() - System.currentTimeMillis());
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView view) {
                                getAdapter().notifyItemChanged(holder.getLayoutPosition());
                            }
                        });
                        continue;
                    } else if (System.currentTimeMillis() < period.getStart()) {
                        haveNext = true;

                        //下一个开始的
                        countdownView.start(period.getStart() - System.currentTimeMillis());
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView view) {
                                getAdapter().notifyItemChanged(holder.getLayoutPosition());
                            }
                        });

                    }
                }
            }

        }

        // Old listeners are removed before a new one is added, so the tab layout keeps a single
        // listener. Every listener builds adapters in mode 23 with mall id, management id
        // and the more flag.
        if (tabListener != null) {
            // clearOnTabSelectedListeners removes every listener on this TabLayout, not only the
            // one in tabListener, so a reused TabLayout drops listeners that still hold an earlier
            // bind's periods and views.
            tabLayout.clearOnTabSelectedListeners();
            tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab position indexes showPeriods directly, which works because the tabs were
                    // added in showPeriods order.
                    List<Product> products = showPeriods.get(tab.getPosition()).getProducts();
                    selectedIndex = tab.getPosition();
                    shownIndex[0] = selectedIndex;

                    // The more flag starts at ten products: 10 gives true, 9 or null products give
                    // false.
                    ProductAdapter productAdapter = new ProductAdapter(true, products, 23)
                            .setMallId(shopId)
                            .setManagementId(panicArea.managementId)
                            .setHasMore(products != null && products.size() >= 10);
                    productAdapter.setTitle(tvTitle.getText().toString());
                    productAdapter.setStartTime(showPeriods.get(selectedIndex).getStart());
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            };
        } else {
            // On the first bind nothing is cleared; the listener is only created here and attached
            // below.
            tabReady = true;
            tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    List<Product> products = showPeriods.get(tab.getPosition()).getProducts();
                    selectedIndex = tab.getPosition();
                    shownIndex[0] = selectedIndex;

                    ProductAdapter productAdapter = new ProductAdapter(true, products, 23)
                            .setMallId(shopId)
                            .setManagementId(panicArea.managementId)
                            .setHasMore(products != null && products.size() >= 10);
                    productAdapter.setTitle(tvTitle.getText().toString());
                    productAdapter.setStartTime(showPeriods.get(selectedIndex).getStart());
                    recyclerView.setAdapter(productAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            };
        }

        tabLayout.addOnTabSelectedListener(tabListener);

        // The first adapter is built directly because attaching the listener does not fire it for
        // the tab that is already selected; selectedIndex normally holds the 0 set above.
        List<Product> products = showPeriods.get(selectedIndex).getProducts();

        ProductAdapter productAdapter = new ProductAdapter(true, products, 23)
                .setMallId(shopId)
                .setManagementId(panicArea.managementId)
                .setHasMore(products != null && products.size() >= 10);

        productAdapter.setTitle(tvTitle.getText().toString());
        productAdapter.setStartTime(showPeriods.get(selectedIndex).getStart());
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

}
