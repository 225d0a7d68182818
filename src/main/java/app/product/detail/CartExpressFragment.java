/*
 * Shows the shopping cart: a list of cart rows taken from CartManager, a paged product area loaded
 * from MallApi under the "shop_cart" key, and a bottom bar that either totals the checked rows for
 * checkout or, in edit mode, offers bulk favorite and delete. The fragment keeps its own
 * cartProducts list, copied from CartManager without rows of post type 2. Checks and deletes made
 * here change both that list and the manager, then call adapter.refresh() and updateTotals().
 * Checkout validates limits and wholesale minimums and splits checked rows into normal and
 * integral groups. It then opens OrderConfirmActivity directly, or, when both groups are present,
 * a bottom sheet with one checkout per group. Two check-all boxes share onCheckedChanged, so their
 * listener is detached whenever their state is set from code.
 */
package app.product.detail;

import app.adapter3.CartAdapter;
import app.api3.MallApi;
import app.base3.BaseFragment;
import app.util.AccountManager;
import app.util.LayoutStyleHelper;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import resources.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartFragmentDataManager;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for both check-all boxes and for the checkout, favorite and delete buttons;
 * onClick tells the buttons apart by view id.
 */
public class CartExpressFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private CartAdapter adapter;
    /**
     * Cart rows shown by the adapter, which is built with this list object; after initViews this
     * class only changes it in place (clear, addAll, remove) and never reassigns it, refreshing
     * the adapter after each change.
     */
    private ArrayList<ProductData> cartProducts;
    private TextView totalPriceText;
    private Button checkoutButton;
    private Button favorButton;
    private Button deleteButton;
    private Activity activity;
    private View emptyHint;
    private TextView editToggleText;
    /**
     * True while the edit bar (favorite and delete) replaces the checkout bar; toggled by the edit
     * text and read again whenever the bars are resynced.
     */
    private boolean editMode;
    /**
     * Checkout bar, shown outside edit mode when the cart has rows.
     */
    private View normalSection;
    /**
     * Bar shown in edit mode when the cart has rows; both bars hide when the cart is empty.
     */
    private View integralSection;
    private CheckBox normalCheckAll;
    private CheckBox integralCheckAll;
    //选中的普通商品
    private int normalCount;
    /**
     * Sum in fen for the checked normal rows, filled by collectCheckoutItems and shown in the
     * checkout sheet.
     */
    private long normalTotal;
    private ArrayList<ProductData> normalProducts;
    //选中的积分商品
    private int integralCount;
    private long integralTotal;
    /**
     * Integral shop amount times count, summed over checked integral rows that are not wholesale;
     * cast to int when shown.
     */
    private long integralAmount;
    private ArrayList<ProductData> integralProducts;

    /**
     * Check-mark tinted with colorBottom; mutate() before tinting keeps the color filter from
     * reaching other users of the same drawable resource.
     */
    private Drawable checkedDrawable;
    private TextView discountText;

    /**
     * 商城数据
     */
    private ProductArea productArea;
    /**
     * Offset for the next product-area page; after each non-empty page it is set to the number of
     * products held, so 10 after the first full page and 20 after the second.
     */
    private int pageOffset;
    /**
     * Set when a bottom-of-list scroll starts a page load; onSuccess appends instead of replacing
     * while it is true, and a non-empty page or a failure clears it.
     */
    private boolean loadingMore;
    /**
     * Checked-row total minus the adapter's total preferential, in fen.
     */
    private long payableTotal;
    /**
     * True once the stored product area holds at least one product; with an empty cart it decides
     * whether the empty hint shows.
     */
    private boolean loaded = false;
    /**
     * Set after a page with fewer than 10 products, an empty page or a null response; stops
     * further page loads from scrolling.
     */
    private boolean noMoreData = false;
    /**
     * Keeps the no-more-data text from being set more than once.
     */
    private boolean noMoreShown;
    private boolean isTablet = false;
    private LinearLayoutManager layoutManager;
    private ImageButton scrollToTopButton;
    private TextView titleText;
    /**
     * Scroll offset in pixels past which the back-to-top button shows; one screen height.
     */
    private int scrollThreshold;

    /**
     * Hides the empty hint when the cart has rows. For an empty cart it hides the edit toggle and
     * both bars, and shows the hint only while loaded is false, that is, while no product-area
     * page has products.
     */
    private void updateEmptyState() {
        if (cartProducts.size() != 0) {
            emptyHint.setVisibility(View.GONE);
        } else {
            editToggleText.setVisibility(View.GONE);
            normalSection.setVisibility(View.GONE);
            integralSection.setVisibility(View.GONE);
            if (loaded) {
                emptyHint.setVisibility(View.GONE);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the checked rows against stock and purchase limits before checkout, reading rows from
     * CartManager rather than cartProducts, and shows a toast and returns false at the first
     * breach. Quantities are summed per product id, so several rows of one product count together:
     * rows with counts 2 and 3 against a limit of 4 reach 5 on the second row and fail there.
     */
    private boolean checkLimits() {
        List<ProductData> items = CartManager.getInstance(activity).getProducts();

        HashMap<String, Integer> hashMap = new HashMap<>();
        for (ProductData data : items) {
            // Rows of post type 2 are skipped here, as they are in the shown list.
            if (data.isChecked() && data.getPostType() != 2) {
                String dataId = data.getId();
                int count = data.getCount();
                // Adds this row's count to the running total for its id; a missing entry starts at
                // zero.
                hashMap.put(dataId, (hashMap.get(dataId) == null ? 0 : hashMap.get(dataId)) + count);
                if (data.isPanic()) {
                    // Panic rows are checked against stock only when they have no custom attribute
                    // key, and a panic row never reaches the limit-buy check below.
                    if (TextUtils.isEmpty(data.getCustomAttrKey()) && hashMap.get(dataId) > data.getStock()) {
                        MessageUtil.showToast(activity, R.string.business_toast_no_stock);
                        return false;
                    }
                } else if (data.isLimitBuy() && data.getLimitBuyNumber() > 0) {
                    if (hashMap.get(dataId) > data.getLimitBuyNumber()) {
                        String title = String.format(activity.getString(R.string.business_toast_panic_limit_count), data.getTitle(), data.getLimitBuyNumber());
                        // Fills the unit placeholder in the formatted limit message with this
                        // row's unit.
                        title = PriceSpanUtils.replaceUnitPlaceholder(activity, title, data.getUnit());
                        MessageUtil.showTextToast(activity, title);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills one row of the mixed-cart checkout sheet from the group counts and totals that
     * collectCheckoutItems stored, so it must run after that method. The row's button starts
     * OrderConfirmActivity with only that group's products.
     */
    private void bindSheetItem(View view, boolean isNormalProduct) {
        TextView name = (TextView) view.findViewById(R.id.title);
        TextView count = (TextView) view.findViewById(R.id.count_text);
        TextView price = (TextView) view.findViewById(R.id.price_text);
        Button goSettle = (Button) view.findViewById(R.id.go_settle);

        if (isNormalProduct) {
            name.setText(R.string.business_normal_goods);
            count.setText(String.format(activity.getString(R.string.business_goods_count), normalCount));
            price.setText(String.format(activity.getString(R.string.business_goods_amount), PriceSpanUtils.fenToYuanDecimal(normalTotal)));
            PriceSpanUtils.setPriceSpanText(price, true);

            goSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderConfirmActivity.class);
                    intent.putExtra("intent_key_product_data_list", normalProducts);
                    startActivity(intent);
                }
            });
        } else {
            name.setText(R.string.business_integral_goods);
            count.setText(String.format(activity.getString(R.string.business_goods_count), integralCount));
            price.setText(String.format(activity.getString(R.string.business_goods_amount), PriceSpanUtils.fenToYuanDecimal(integralTotal)));
            // Integral rows render through setPriceText with the points amount as well as the fen
            // total, while the normal row above uses setPriceSpanText.
            PriceSpanUtils.setPriceText(price, true, (int) integralAmount, integralTotal);

            goSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderConfirmActivity.class);
                    intent.putExtra("intent_key_product_data_list", integralProducts);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts checked rows, presell included; compared with countCheckableItems to decide whether a
     * check-all box shows as checked.
     */
    private int countCheckedItems() {
        int count = 0;
        for (ProductData data : cartProducts) {
            if (data.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts every product except presell ones, which checking all leaves unchecked. With only
     * presell products, counts them all.
     */
    private int countCheckableItems() {
        int count = 0;
        for (ProductData data : cartProducts) {
            if (!data.isPresell()) {
                count++;
            }
        }
        // Falls back to the full size when no row is non-presell. An empty cart gives 0 here and 0
        // checked rows, so the check-all box is set checked.
        return count > 0 ? count : cartProducts.size();
    }

    /**
     * Sums the quantities of checked, non-presell rows; the checkout button shows this number.
     */
    private int countCheckedQuantity() {
        int count = 0;
        for (ProductData data : cartProducts) {
            if (data.isChecked() && !data.isPresell()) {
                count += data.getCount();
            }
        }
        return count;
    }

    /**
     * Asks twice before deleting the long-pressed row; does nothing in edit mode, where the bulk
     * delete button is shown instead.
     */
    private void showDeleteDialog(final ProductData product) {
        if (editMode) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setMessage(R.string.request_deliver);
        builder.setPositiveButton(R.string.ok_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The second confirmation is built only after the first is accepted.
                androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
                builder2.setMessage(R.string.ok_delete_sure);
                builder2.setPositiveButton(R.string.ok_delete_sure_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the row from CartManager and from the shown list, and refreshes
                        // the adapter before the totals and empty state are recomputed.
                        CartManager.getInstance(activity).deleteProduct(product);
                        cartProducts.remove(product);
                        adapter.refresh();
                        dialog.dismiss();

                        updateTotals();
                        updateEmptyState();
                    }
                });
                builder2.setNegativeButton(R.string.ok_delete_sure_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder2.create().show();
            }
        });
        builder.create().show();
    }

    //初始化返回顶部
    private void initBackToTop(View view) {
        // The threshold is the screen height, read once here.
        scrollThreshold = PriceSpanUtils.getScreenHeight(activity);
        titleText = (TextView) view.findViewById(R.id.scroll_top_title);
        scrollToTopButton = (ImageButton) view.findViewById(R.id.btn_scroll_to_top);

        titleText.setVisibility(View.GONE);
        scrollToTopButton.setVisibility(View.GONE);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps without animation through the layout manager that initViews creates before
                // calling this method.
                layoutManager.scrollToPosition(0);
            }
        });
    }

    /**
     * Sets the title and wires the edit toggle, which swaps between the checkout bar and the edit
     * bar and resyncs that bar's check-all box. initViews calls this before it looks up the bars,
     * so the click handler depends on those fields being set by the time it runs.
     */
    private void initEditToggle() {
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.purchase_car);
        editToggleText = (TextView) rootView.findViewById(R.id.btn_edit);
        editToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (editMode) {
                        editToggleText.setText(R.string.edit);

                        editMode = false;
                        if (cartProducts.size() > 0) {
                            integralSection.setVisibility(View.GONE);
                            normalSection.setVisibility(View.VISIBLE);
                        } else {
                            normalSection.setVisibility(View.GONE);
                            integralSection.setVisibility(View.GONE);
                        }

                        // The listener is removed while the box is set from code, because
                        // onCheckedChanged would otherwise check or uncheck every row.
                        normalCheckAll.setOnCheckedChangeListener(null);
                        if (countCheckedItems() == countCheckableItems()) {
                            setCheckBoxState(normalCheckAll, true);
                        } else {
                            setCheckBoxState(normalCheckAll, false);
                        }
                        normalCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);

                        // Totals are recomputed only when leaving edit mode; entering it only
                        // resyncs the edit bar's box.
                        updateTotals();
                    } else {
                        editToggleText.setText(R.string.done);

                        editMode = true;
                        if (cartProducts.size() > 0) {
                            integralSection.setVisibility(View.VISIBLE);
                            normalSection.setVisibility(View.GONE);
                        } else {
                            normalSection.setVisibility(View.GONE);
                            integralSection.setVisibility(View.GONE);
                        }

                        integralCheckAll.setOnCheckedChangeListener(null);
                        if (countCheckedItems() == countCheckableItems()) {
                            setCheckBoxState(integralCheckAll, true);
                        } else {
                            setCheckBoxState(integralCheckAll, false);
                        }
                        integralCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // cartProducts is already filled by initViews at this point, so an empty cart starts with
        // the toggle hidden.
        if (cartProducts == null || cartProducts.isEmpty()) {
            editToggleText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view once per fragment instance, since onCreateView calls it only while rootView
     * is null. It fills cartProducts from CartManager, wires the bars, buttons, adapter and list,
     * then starts the first product-area page and the promotion load. The same bar and check-all
     * sync appears in the toggle, in the adapter callback and in the editMode branch here.
     */
    private void initViews(View root) {
        // The list is built only if it does not exist yet, leaving out rows of post type 2.
        if (cartProducts == null) {
            List<ProductData> items = CartManager.getInstance(activity).getProducts();
            cartProducts = new ArrayList<>();
            for (ProductData data : items) {
                if (data.getPostType() != 2) {
                    cartProducts.add(data);
                }
            }
        }

        checkedDrawable = activity.getResources().getDrawable(R.drawable.ic_checkbox_checked);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(activity.getResources().getColor(R.color.colorBottom), PorterDuff.Mode.SRC_ATOP);

        // Runs before the bars are looked up, and reads cartProducts, which is set just above.
        initEditToggle();

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);

        normalSection = root.findViewById(R.id.layout_2);

        integralSection = root.findViewById(R.id.layout_bottom_integral);
        integralSection.setVisibility(View.GONE);

        normalCheckAll = (CheckBox) root.findViewById(R.id.checkbox_all);
        normalCheckAll.setOnCheckedChangeListener(this);

        integralCheckAll = (CheckBox) root.findViewById(R.id.checkbox_all_int);
        integralCheckAll.setOnCheckedChangeListener(this);

        totalPriceText = (TextView) root.findViewById(R.id.total_price_text);
        discountText = (TextView) root.findViewById(R.id.discount_price_text);

        checkoutButton = (Button) root.findViewById(R.id.checkout_button);
        LayoutStyleHelper.applyCenteredRelativeSmall(activity, checkoutButton, 10);
        LayoutStyleHelper.setButtonBackground(checkoutButton);
        checkoutButton.setOnClickListener(this);

        favorButton = (Button) root.findViewById(R.id.favor_button);
        favorButton.setOnClickListener(this);
        favorButton.setVisibility(View.GONE);

        deleteButton = (Button) root.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        emptyHint = root.findViewById(R.id.empty_view);
        emptyHint.setVisibility(View.GONE);
        PeriodUtils.setupText((TextView) root.findViewById(R.id.empty_text_view));

        if (adapter == null) {
            // The adapter callback runs when rows change inside the list; it shows the edit toggle
            // and resyncs whichever bar matches editMode.
            adapter = new CartAdapter(activity, cartProducts, new CartAdapter.OnCartChangeListener() {
                @Override
                public void onCartChanged() {
                    editToggleText.setVisibility(View.VISIBLE);

                    if (editMode) {
                        if (cartProducts.size() > 0) {
                            normalSection.setVisibility(View.GONE);
                            integralSection.setVisibility(View.VISIBLE);
                        } else {
                            normalSection.setVisibility(View.GONE);
                            integralSection.setVisibility(View.GONE);
                        }

                        integralCheckAll.setOnCheckedChangeListener(null);
                        if (countCheckedItems() == countCheckableItems()) {
                            setCheckBoxState(integralCheckAll, true);
                        } else {
                            setCheckBoxState(integralCheckAll, false);
                        }
                        integralCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);

                        // In edit mode only the favorite and delete enable states are refreshed;
                        // the totals are left as they are.
                        updateBottomButtons();
                    } else {
                        if (cartProducts.size() > 0) {
                            normalSection.setVisibility(View.VISIBLE);
                            integralSection.setVisibility(View.GONE);
                        } else {
                            normalSection.setVisibility(View.GONE);
                            integralSection.setVisibility(View.GONE);
                        }

                        normalCheckAll.setOnCheckedChangeListener(null);
                        if (countCheckedItems() == countCheckableItems()) {
                            setCheckBoxState(normalCheckAll, true);
                        } else {
                            setCheckBoxState(normalCheckAll, false);
                        }
                        normalCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);

                        updateTotals();
                    }
                }
            });
        }

        // Restores the bar and toggle text for the current editMode; adapter is non-null here
        // because it was created above if missing.
        if (editMode && adapter != null) {
            editToggleText.setText(R.string.done);
            if (cartProducts.size() > 0) {
                integralSection.setVisibility(View.VISIBLE);
                normalSection.setVisibility(View.GONE);
            } else {
                normalSection.setVisibility(View.GONE);
                integralSection.setVisibility(View.GONE);
            }

            integralCheckAll.setOnCheckedChangeListener(null);
            if (countCheckedItems() == countCheckableItems()) {
                setCheckBoxState(integralCheckAll, true);
            } else {
                setCheckBoxState(integralCheckAll, false);
            }
            integralCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);
        } else {
            editToggleText.setText(R.string.edit);
            if (cartProducts.size() > 0) {
                integralSection.setVisibility(View.GONE);
                normalSection.setVisibility(View.VISIBLE);
            } else {
                normalSection.setVisibility(View.GONE);
                integralSection.setVisibility(View.GONE);
            }

            normalCheckAll.setOnCheckedChangeListener(null);
            if (countCheckedItems() == countCheckableItems()) {
                setCheckBoxState(normalCheckAll, true);
            } else {
                setCheckBoxState(normalCheckAll, false);
            }
            normalCheckAll.setOnCheckedChangeListener(CartExpressFragment.this);
            updateTotals();
        }

        // Attaches the adapter only if the list has none yet.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }

        // A new layout manager is created on each call, and the back-to-top button scrolls through
        // it.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnProductLongClickListener(new CartAdapter.OnProductLongClickListener() {
            @Override
            public void onProductLongClick(ProductData product) {
                showDeleteDialog(product);
            }
        });

        // Adds 8 dp below each item on phones and none on tablets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (isTablet) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = PriceSpanUtils.dpToPx(activity, 8);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) returning false means the list is at its bottom. With
                // pages left and no load running, a load starts; once pages run out, the loading
                // text is switched to the no-more-data message, only once.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loadingMore && !noMoreData) {
                        loadingMore = true;
                        loadProducts();
                    } else {
                        if (!noMoreShown && noMoreData) {
                            noMoreShown = true;
                            // The loading view is looked up in the fragment root and cast to
                            // TextView only when it exists.
                            View view = root.findViewById(R.id.layout_loading);
                            if (view != null) {
                                TextView textView = (TextView) view;
                                textView.setText(R.string.no_more_data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shows the back-to-top button once the scrolled distance exceeds one screen
                // height, for example 2100 px scrolled on a 2000 px screen.
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (scrollOffset - scrollThreshold > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });

        initBackToTop(root);

        // Loads the first product-area page, with pageOffset still at zero.
        loadProducts();
        // When promotions arrive only the adapter is refreshed; the totals are not recomputed by
        // this callback.
        CartFragmentDataManager.getInstance(activity).loadPromotionsForCart(cartProducts, new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    /**
     * Adds each checked row to the user's favorites on the server, and on success removes those
     * rows from the cart. When needLogin is true a login prompt shows instead and nothing is sent.
     */
    private void addToFavorites() {
        if (AccountManager.getInstance().needLogin(activity.getApplicationContext())) {
            showLoginDialog();
            return;
        }

        String userId = AccountManager.getInstance().getId(activity);
        List<FavorPost> userFavorPosts = new ArrayList<>();
        for (ProductData data : cartProducts) {
            if (data.isChecked()) {
                // Each product id is parsed as an int, so a non-numeric id makes parseInt throw.
                userFavorPosts.add(new FavorPost(Integer.parseInt(data.getId()),
                        1, ""));
            }
        }
        MallApi.getInstance().addFavors(userId, userFavorPosts, new ApiCallbacks.ApiCallback<FavorAddResponse>() {

            @Override
            public void onSuccess(FavorAddResponse favorAddResponse) {
                MessageUtil.showSuccessToast(activity, R.string.add_favor_success);

                // Iterates a copy because rows are removed from cartProducts during the loop; on
                // failure the rows stay in the cart.
                ArrayList<ProductData> data = cartProducts;
                ArrayList<ProductData> deleteList = new ArrayList<ProductData>();
                deleteList.addAll(data);
                for (ProductData product : deleteList) {
                    if (product.isChecked()) {
                        CartManager.getInstance(activity).deleteProduct(product);
                        cartProducts.remove(product);
                    }
                }
                adapter.refresh();

                updateTotals();

                updateEmptyState();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showFailToast(activity, R.string.add_favor_fail);
            }
        });
    }

    /**
     * Splits the checked, non-presell rows of CartManager (not cartProducts) into normal and
     * integral groups, with quantity counts and fen totals for each. It returns true only when
     * both groups are non-empty. Every group field is reset first, so the fields always describe
     * the latest checkout attempt.
     */
    private boolean collectCheckoutItems() {
        normalCount = 0;
        normalTotal = 0;
        integralCount = 0;
        integralTotal = 0;
        integralAmount = 0;
        normalProducts = new ArrayList<>();
        integralProducts = new ArrayList<>();

        boolean hasIntegral = false;
        boolean hasNormal = false;

        List<ProductData> cartList = CartManager.getInstance(activity).getProducts();
        for (ProductData data : cartList) {
            if (data.isChecked() && data.getPostType() != 2 && !data.isPresell()) {
                // Rows with the integral shop flag go to the integral group; all others are
                // normal.
                if (data.isIntegralShopFlag()) {
                    integralProducts.add(data);
                    integralCount += data.getCount();
                    // Totals are in fen: unit price (tier price for wholesale rows) plus additional
                    // fee, times count. Example: 3 units at 1500 fen with no fee add 4500.
                    integralTotal += checkoutLineTotal(data, true);
                    // Wholesale integral rows add nothing to the points amount.
                    if (!data.isWholesaleEnable()) {
                        integralAmount += data.getIntegralShopAmount() * data.getCount();
                    }
                    hasIntegral = true;
                } else {
                    normalProducts.add(data);
                    normalCount += data.getCount();
                    normalTotal += checkoutLineTotal(data, false);
                    hasNormal = true;
                }
            }
        }

        //混合购物车
        if (hasIntegral && hasNormal) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns one row's total in fen. Wholesale rows use the tier price for the row's count and
     * attribute key; the others use the integral shop price or the normal price. The additional
     * fee is added per unit in both cases, so a tier price of 900 plus a fee of 100 for 5 units
     * gives 5000.
     */
    private long checkoutLineTotal(ProductData data, boolean integral) {
        long unitPrice = 0;
        if (data.isWholesaleEnable()) {
            unitPrice += WholesalePriceUtils.getWholesalePrice(data.getWholesalePricesData(), data.getCustomAttrKey(), data.getCount()) + data.getAdditionalFee();
        } else {
            unitPrice += (integral ? data.getIntegralShopPrice() : data.getPrice()) + data.getAdditionalFee();
        }
        return unitPrice * data.getCount();
    }

    /**
     * Enables favorite and delete when any shown row is checked; used by the adapter callback in
     * edit mode.
     */
    private void updateBottomButtons() {
        boolean hasCheckedItems = false;

        for (ProductData data : cartProducts) {
            if (data.isChecked()) {
                if (!hasCheckedItems) {
                    hasCheckedItems = true;
                }
            }
        }

        favorButton.setEnabled(hasCheckedItems);
        deleteButton.setEnabled(hasCheckedItems);
    }

    /**
     * Recomputes the bottom bar from cartProducts: sums the valid, checked, non-presell rows in
     * fen and subtracts the adapter's preferential total. It then sets the total text, discount
     * text, checkout label and enable states. Integral non-wholesale rows also add points and turn
     * on the points display.
     */
    private void updateTotals() {
        long totalPrice = 0;
        long pointPrice = 0;
        boolean enable = false;
        boolean show = false;
        for (ProductData data : cartProducts) {
            if (data.isChecked() && data.isValid() && !data.isPresell()) {
                show = true;
            }
            if (data.isValid() && data.isChecked() && !data.isPresell()) {
                // Integral non-wholesale rows use the integral shop price, wholesale rows use the
                // tier price, and the rest use the normal price. For example, 2 units at 1200 fen
                // with a fee of 50 add 2500.
                if (data.isIntegralShopFlag() && !data.isWholesaleEnable()) {
                    totalPrice += (data.getIntegralShopPrice() + data.getAdditionalFee()) * data.getCount();
                    pointPrice += data.getIntegralShopAmount() * data.getCount();
                    enable = true;
                } else {
                    long wholesalePrice = 0;
                    if (data.isWholesaleEnable()) {
                        wholesalePrice += WholesalePriceUtils.getWholesalePrice(data.getWholesalePricesData(), data.getCustomAttrKey(), data.getCount()) + data.getAdditionalFee();
                        totalPrice += wholesalePrice * data.getCount();
                    } else {
                        totalPrice += (data.getPrice() + data.getAdditionalFee()) * data.getCount();
                    }
                }
            }
        }

        // For example, 2500 fen of checked rows with 300 preferential give a payable total of
        // 2200.
        int totalPreferential = adapter.getTotalPreferential();
        payableTotal = totalPrice - totalPreferential;  //应付价格
        totalPriceText.setText(String.format(activity.getString(R.string.business_total_desc), PriceSpanUtils.fenToYuanDecimal(payableTotal)));
        // enable turns the points display on only when an integral non-wholesale row was counted;
        // pointPrice is cast to int here.
        PriceSpanUtils.setPriceText(totalPriceText, enable, (int) pointPrice, payableTotal);

        // Tablets always show the no-discount text, as do phones with no preferential.
        if (!isTablet && totalPreferential != 0) {
            discountText.setText(String.format(activity.getString(R.string.business_order_card_favor), PriceSpanUtils.fenToYuanDecimal(totalPreferential)));
            PriceSpanUtils.setPlainPriceText(discountText);
        } else {
            discountText.setText(R.string.business_order_card_no_fav);
        }
        // The button shows the checked quantity rather than the row count, and is enabled only
        // when at least one valid, checked, non-presell row exists.
        checkoutButton.setText(String.format(activity.getString(R.string.business_goods_total), countCheckedQuantity()));
        checkoutButton.setEnabled(show);

        if (countCheckedItems() > 0) {
            favorButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            favorButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Sets the box and swaps its drawable to match: the tinted check when checked, the plain
     * circle otherwise.
     */
    private void setCheckBoxState(CheckBox checkBox, boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            checkBox.setButtonDrawable(checkedDrawable);
        } else {
            checkBox.setButtonDrawable(R.drawable.ic_check_circle_black);
        }
    }

    /**
     * Offers to go to login; the cancel button just closes the dialog.
     */
    private void showLoginDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(activity.getString(R.string.business_order_need_login_tips))
                .setPositiveButton(activity.getString(R.string.goto_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginNavigator.loginWithVisitorCheck(activity);
                    }
                }).setNegativeButton(activity.getString(R.string.app_cancel), null).create().show();
    }

    /**
     * Shows the two-group checkout sheet, and returns early when the fragment has no activity.
     * Each group row reads the fields set by collectCheckoutItems.
     */
    private void showCheckoutSheet() {
        if (getActivity() == null) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.express_shopping_cart_sheet_layout, null);

        View normalView = contentView.findViewById(R.id.layout_4);
        bindSheetItem(normalView, true);

        View integralView = contentView.findViewById(R.id.layout_5);
        bindSheetItem(integralView, false);

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Replaces the shown rows with the given list, carrying each row's checked state over from the
     * old row with the same id. It then sets bar visibility for editMode and recomputes totals.
     * Rows whose id is not in the old list keep the checked state they came with.
     */
    public void updateProducts(ArrayList<ProductData> products) {
        for (ProductData product : products) {
            for (int i = 0; i < cartProducts.size(); i++) {
                if (product.getId().equals(cartProducts.get(i).getId())) {
                    product.setChecked(cartProducts.get(i).isChecked());
                    // Removing the matched old row means a second new row with the same id takes
                    // its state from the next old match, not the same one.
                    cartProducts.remove(i);
                    break;
                }
            }
        }

        // The same list object is cleared and refilled rather than replaced.
        cartProducts.clear();
        cartProducts.addAll(products);

        if (cartProducts.size() == 0) {
            normalSection.setVisibility(View.GONE);
            integralSection.setVisibility(View.GONE);

            // With no rows, the hint shows only while no product-area page has loaded.
            if (loaded) {
                emptyHint.setVisibility(View.GONE);
            } else {
                emptyHint.setVisibility(View.VISIBLE);
            }
        } else {
            editToggleText.setVisibility(View.VISIBLE);
            normalSection.setVisibility(editMode ? View.GONE : View.VISIBLE);
            integralSection.setVisibility(editMode ? View.VISIBLE : View.GONE);
            emptyHint.setVisibility(View.GONE);
        }

        adapter.refresh();
        updateTotals();
    }

    /**
     * Shared by both check-all boxes. It sets every non-presell row to the box's state and every
     * presell row to unchecked, writing each row to CartManager, then updates the box drawable,
     * the list and the totals. Because it runs on any setChecked, code that sets a box first
     * removes this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (ProductData data : cartProducts) {
            if (data.isPresell()) {
                data.setChecked(false);
            } else {
                data.setChecked(isChecked);
            }
            CartManager.getInstance(activity).updateProduct(data);
        }

        if (isChecked) {
            buttonView.setButtonDrawable(checkedDrawable);
        } else {
            buttonView.setButtonDrawable(R.drawable.ic_check_circle_black);
        }

        adapter.refresh();
        updateTotals();
    }

    /**
     * Handles the checkout, favorite and delete buttons; each of them first needs at least one
     * checked row, or a hint toast shows.
     */
    @Override
    public void onClick(View v) {
        if (countCheckedItems() == 0) {
            MessageUtil.showToast(activity, R.string.business_goods_choose_tips);
            return;
        }

        if (v.getId() == R.id.checkout_button) {
            // Without a login, checkout only opens the login flow.
            if (AccountManager.getInstance().needLogin(activity)) {
                LoginNavigator.loginWithVisitorCheck(activity);
            } else {
                // The order matters: limits first, then grouping (which also fills the lists the
                // intent sends), then the mixed-cart sheet, then wholesale minimums and gifts.
                if (!checkLimits()) {
                    return;
                }

                boolean isMixed = collectCheckoutItems();

                if (isMixed) {
                    showCheckoutSheet();
                    return;
                }

                ArrayList<CartAdapter.MallGroup> items = adapter.getMallGroups();
                //校验批发规则
                for (ProductData data : cartProducts) {
                    // A valid, checked wholesale row below its tier start count stops checkout
                    // with a toast naming the row, for example 3 units against a start count of 5.
                    if (data.isValid() && data.isChecked() && data.isWholesaleEnable()) {
                        int maxLimit = WholesalePriceUtils.getStartCount(data.getWholesalePricesData(), data.getCustomAttrKey());
                        if (data.getCount() < maxLimit) {
                            MessageUtil.showTextToast(activity, String.format(activity.getString(R.string.business_wholesale_limits_tips), data.getTitle()));
                            return;
                        }
                    }
                }

                // Gifts from every offer group of every mall group are gathered; offer groups with
                // null gifts add nothing.
                ArrayList<Gift.GiftProduct> gifts = new ArrayList<>();
                for (CartAdapter.MallGroup mallGroup : items) {
                    for (CartAdapter.OfferGroup offerGroup : mallGroup.offers) {
                        if (offerGroup.gifts != null) {
                            gifts.addAll(offerGroup.gifts);
                        }
                    }
                }

                // The checked products are of one kind here (not mixed), passed with the gifts.
                Intent intent = new Intent(activity, OrderConfirmActivity.class);
                intent.putExtra("intent_key_product_data_list", normalProducts.isEmpty() ? integralProducts : normalProducts);
                intent.putExtra("gift_date", gifts);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.favor_button) {
            addToFavorites();
        } else if (v.getId() == R.id.delete_button) {
            // Bulk delete after one confirmation removes every checked row from CartManager and
            // from the list, iterating a copy because the list shrinks during the loop.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme);
            builder.setMessage(R.string.ok_delete_sure);
            builder.setPositiveButton(R.string.ok_delete_sure_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<ProductData> data = cartProducts;
                    ArrayList<ProductData> deleteList = new ArrayList<ProductData>();
                    deleteList.addAll(data);
                    for (ProductData product : deleteList) {
                        if (product.isChecked()) {
                            CartManager.getInstance(activity).deleteProduct(product);
                            cartProducts.remove(product);
                        }
                    }

                    adapter.refresh();
                    dialog.dismiss();

                    updateTotals();
                    updateEmptyState();
                }
            });
            builder.setNegativeButton(R.string.ok_delete_sure_cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /** Lines added or changed on other pages and screens reach the list when the cart is shown again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only once the view exists; rebuilds the rows from CartManager without post type 2
        // and passes them to updateProducts.
        if (!hidden && rootView != null) {
            ArrayList<ProductData> lines = new ArrayList<>();
            for (ProductData data : CartManager.getInstance(activity).getProducts()) {
                if (data.getPostType() != 2) {
                    lines.add(data);
                }
            }
            updateProducts(lines);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume goes through the same path, so the rows are reloaded whenever the fragment
        // returns while visible.
        onHiddenChanged(isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity field is refreshed on every call, but the view tree is built once and
        // reused afterward.
        activity = getActivity();

        if (rootView == null) {
            // Tablet mode is read once, when the view is first built.
            isTablet = activity.getResources().getBoolean(R.bool.is_pad);

            MessageUtil.log("CartExpressFragment onCreateView");
            rootView = inflater.inflate(R.layout.express_shopping_cart_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Requests 10 products of the "shop_cart" area starting at pageOffset. The first non-empty
     * page is stored and handed to the adapter; later pages replace or extend that stored list,
     * and pageOffset becomes the stored size.
     */
    private void loadProducts() {
        MallApi.getInstance().loadProductArea("shop_cart", pageOffset, 10, new ApiCallbacks.ApiCallback<ProductArea>() {
            @Override
            public void onSuccess(ProductArea productArea) {
                if (productArea != null && productArea.getProducts() != null && !productArea.getProducts().isEmpty()) {
                    if (CartExpressFragment.this.productArea == null) {
                        CartExpressFragment.this.productArea = productArea;
                        adapter.setProductArea(CartExpressFragment.this.productArea);
                    } else {
                        // A load that was not started by scrolling replaces the stored products; a
                        // scroll load appends to them.
                        if (!loadingMore) {
                            CartExpressFragment.this.productArea.getProducts().clear();
                            CartExpressFragment.this.productArea.getProducts().addAll(productArea.getProducts());
                        } else {
                            CartExpressFragment.this.productArea.getProducts().addAll(productArea.getProducts());
                        }
                    }
                    loadingMore = false;
                    adapter.refresh();
                    emptyHint.setVisibility(View.GONE);
                    // Fewer than 10 products marks the last page; a page of exactly 10 leaves
                    // paging open.
                    if (productArea.getProducts().size() < 10) { //最后一页
                        noMoreData = true;
                    }
                    pageOffset = CartExpressFragment.this.productArea.getProducts().size();
                    loaded = true;

                } else {
                    // An empty or null page ends paging, and loaded stays true only if earlier
                    // pages held products.
                    loaded = CartExpressFragment.this.productArea != null && CartExpressFragment.this.productArea.getProducts() != null && !CartExpressFragment.this.productArea.getProducts().isEmpty();
                    noMoreData = true;
                    // The empty hint shows only when both the cart and the stored product area are
                    // empty.
                    if (cartProducts.isEmpty() && (CartExpressFragment.this.productArea == null || CartExpressFragment.this.productArea.getProducts() == null || CartExpressFragment.this.productArea.getProducts().isEmpty())) {
                        emptyHint.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // A failure clears loadingMore but leaves noMoreData as it was, so a later scroll
                // to the bottom can try the same page again.
                loaded = CartExpressFragment.this.productArea != null && CartExpressFragment.this.productArea.getProducts() != null && !CartExpressFragment.this.productArea.getProducts().isEmpty();
                loadingMore = false;
                if (cartProducts.isEmpty() && (CartExpressFragment.this.productArea == null || CartExpressFragment.this.productArea.getProducts() == null || CartExpressFragment.this.productArea.getProducts().isEmpty())) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
