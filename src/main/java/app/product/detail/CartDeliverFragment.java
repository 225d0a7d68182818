/*
 * Shows the user's delivery cart as a list of locally stored cart items, followed by product pages
 * fetched from the server ten at a time. The list is read from `CartDataManager` once, when the
 * view is first built, and can be replaced later through `refreshCart`. An edit mode adds a bottom
 * bar with select-all, checkout and delete controls, and their states are recalculated whenever
 * items or checkboxes change. `products` is the same list object the adapter was built with, so
 * changes to it are made in place and followed by `adapter.refresh()`. `onCreateView` caches the
 * inflated root, so `initViews` runs once per fragment instance.
 */
package app.product.detail;

import app.util.AppLog;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.PrefsUtil;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.base3.BaseFragment;
import app.adapter3.CartProductAdapter;
import app.api3.MallApi;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartDataManager;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MallScope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CartDeliverFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    
    /**
     * Local cart items with post type 2. The adapter holds this same list, so it is cleared and
     * refilled in place, never reassigned after `initViews`.
     */
    private ArrayList<ProductData> products;
    private CartProductAdapter adapter;
    /**
     * Server-fetched page data. It is null until the first non-empty response arrives, and later
     * pages are merged into that first object's product list.
     */
    private ProductArea productArea;
    private Button checkoutButton;
    private Button deleteButton;
    private View bottomBar;
    private CheckBox selectAllBox;
    private View emptyView;
    private Drawable checkedDrawable;
    /**
     * Mall ids from the latest `refreshCart`. It is created in `initViews`, so `refreshCart` needs
     * the view to have been created first.
     */
    private HashSet<String> mallIds;
    private RelativeLayout tipLayout;
    private ImageButton tipCloseButton;
    private TextView editToggle;
    /**
     * True while edit mode is on. The edit toggle, the adapter's change callback and `initViews`
     * read it to decide whether the bottom bar is shown.
     */
    private boolean editing;
    private View rootView;
    private Activity activity;
    /**
     * Set before a page request starts, so repeated scroll-end events don't start a second
     * request. Every response path clears it.
     */
    private boolean loadingMore;
    /**
     * Offset for the next page request. It equals the number of server products held so far.
     */
    private int loadedCount;
    /**
     * Set once a page comes back with fewer than 10 items, or empty, or null. It stops further
     * page requests and allows the one-time end-of-list hint.
     */
    private boolean noMorePages = false;
    private boolean hintShown;
    /**
     * True when server products are present. `updateEmptyState` and `refreshCart` use it to keep
     * the empty view hidden while server products fill the list.
     */
    private boolean hasLoadedProducts = false;
    private LinearLayoutManager layoutManager;
    /**
     * Pixel offset (one screen height) past which the back-to-top button appears.
     */
    private int scrollThreshold;
    private ImageButton scrollToTopButton;
    private TextView headerText;
    private boolean isLargeScreen = false;
    private RecyclerView recyclerView;

    /**
     * Requests one page of 10 products at offset `loadedCount`. The same callback handles both the
     * initial load and scroll-triggered pages. If `loadingMore` is set, results are appended;
     * otherwise they replace the held page list.
     */
    private void loadProducts() {
        AppLog.trace();
        MallApi.getInstance().loadProductArea("shop_cart", loadedCount, 10, new ApiCallbacks.ApiCallback<ProductArea>() {
            @Override
            public void onSuccess(ProductArea productArea) {
                if (productArea != null && productArea.getProducts() != null && !productArea.getProducts().isEmpty()) {
                    // The first non-empty response becomes the held area object, and the adapter
                    // is pointed at it. Later responses only change that object's product list.
                    if (CartDeliverFragment.this.productArea == null) {
                        CartDeliverFragment.this.productArea = productArea;
                        adapter.setProductArea(CartDeliverFragment.this.productArea);
                        loadingMore = false;
                    } else {
                        if (loadingMore) {
                            CartDeliverFragment.this.productArea.getProducts().addAll(productArea.getProducts());
                        } else {
                            CartDeliverFragment.this.productArea.getProducts().clear();
                            CartDeliverFragment.this.productArea.getProducts().addAll(productArea.getProducts());
                        }
                        loadingMore = false;
                    }
                    adapter.refresh();
                    emptyView.setVisibility(View.GONE);
                    // A short page means the server has no more items. For example, pages of 10
                    // and then 4 leave `loadedCount` at 14 and set `noMorePages`.
                    if (productArea.getProducts().size() < 10) {
                        noMorePages = true;
                    }
                    loadedCount = CartDeliverFragment.this.productArea.getProducts().size();
                    hasLoadedProducts = true;
                } else {
                    // An empty or null page keeps earlier server results and marks paging done.
                    // The empty view appears only if there are neither local cart items nor server
                    // products.
                    hasLoadedProducts = CartDeliverFragment.this.productArea != null && CartDeliverFragment.this.productArea.getProducts() != null && !CartDeliverFragment.this.productArea.getProducts().isEmpty();
                    noMorePages = true;
                    if (products.isEmpty() && (CartDeliverFragment.this.productArea == null || CartDeliverFragment.this.productArea.getProducts() == null || CartDeliverFragment.this.productArea.getProducts().isEmpty())) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Throwable exception) {
                // On failure, paging is not marked done, so a later scroll to the bottom retries
                // at the same offset.
                hasLoadedProducts = CartDeliverFragment.this.productArea != null && CartDeliverFragment.this.productArea.getProducts() != null && !CartDeliverFragment.this.productArea.getProducts().isEmpty();
                loadingMore = false;
                if (products.isEmpty() && (CartDeliverFragment.this.productArea == null || CartDeliverFragment.this.productArea.getProducts() == null || CartDeliverFragment.this.productArea.getProducts().isEmpty())) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Counts products whose checked flag is set. Select-all state and button enablement are
     * derived from this count.
     */
    private int countChecked() {
        int count = 0;
        for (ProductData product : products) {
            if (product.isChecked()) {
                count++;
            }
        }
        return count;
    }

    // 弹窗删除
    private void confirmDelete(final ProductData product) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, StyleRes.alertDialogTheme);
        builder1.setMessage(StringRes.deleteItemMessage);

        builder1.setPositiveButton(StringRes.deleteItemButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.alertDialogTheme);
                builder.setMessage(StringRes.deleteConfirmMessage);

                builder.setPositiveButton(StringRes.confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartDataManager.getInstance(activity).delete(product);
                        products.remove(product);
                        adapter.refresh();
                        dialog.dismiss();
                        updateEmptyState();
                    }
                });

                builder.setNegativeButton(StringRes.cancelButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });

        builder1.create().show();
    }

    /**
     * Uses the screen height as the scroll distance past which the back-to-top button shows. The
     * button jumps the list to position 0, and both the button and the header text start hidden.
     */
    private void initScrollTop(View view) {
        scrollThreshold = PriceSpanUtils.getScreenHeight(activity);
        headerText = (TextView) view.findViewById(IdRes.headerText);
        scrollToTopButton = (ImageButton) view.findViewById(IdRes.backToTopButton);
        headerText.setVisibility(View.GONE);
        scrollToTopButton.setVisibility(View.GONE);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutManager.scrollToPosition(0);
            }
        });
    }

    /**
     * Binds the toolbar title and the edit toggle from the activity's layout, not the fragment's.
     * The click handler reads `bottomBar`, `selectAllBox` and the buttons only when clicked, after
     * `initViews` has assigned them.
     */
    private void initEditToggle() {
        TextView around = (TextView) activity.findViewById(IdRes.toolbarTitle);
        around.setText(StringRes.cartTitle);
        editToggle = (TextView) activity.findViewById(IdRes.editButton);
        editToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Leaving edit mode only hides the bottom bar. Entering it shows the bar when
                    // items exist and syncs select-all and the buttons with the current checked
                    // count.
                    if (editing) {
                        editToggle.setText(StringRes.editLabel);
                        editing = false;
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        editToggle.setText(StringRes.doneLabel);
                        editing = true;
                        if (products.size() > 0) {
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        // The listener is detached while select-all is set programmatically.
                        // Otherwise `onCheckedChanged` would fire and overwrite every item's
                        // checked flag with the box's value.
                        selectAllBox.setOnCheckedChangeListener(null);
                        // With an empty list, 0 checked equals size 0, so select-all shows as
                        // checked while both buttons are disabled.
                        if (countChecked() == products.size()) {
                            setCheckBoxState(selectAllBox, true);
                        } else {
                            setCheckBoxState(selectAllBox, false);
                        }
                        if (countChecked() > 0) {
                            checkoutButton.setEnabled(true);
                            deleteButton.setEnabled(true);
                        } else {
                            checkoutButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                        }
                        selectAllBox.setOnCheckedChangeListener(CartDeliverFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Hides the edit toggle when there is nothing to edit. The adapter's change callback makes
        // it visible again.
        if (products == null || products.isEmpty()) {
            editToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view hierarchy and its listeners, then starts the first page load. `products` is
     * filled before `initEditToggle` runs, because the toggle's initial visibility depends on it.
     */
    private void initViews(View view) {
        mallIds = new HashSet<>();
        if (products == null) {
            ArrayList<ProductData> itemCarts = (ArrayList<ProductData>) CartDataManager.getInstance(activity).loadAll();
            products = new ArrayList<ProductData>();
            AppLog.trace();
            for (ProductData itemCart : itemCarts) {
                // Keeps only stored items whose post type equals 2. Other stored items are left
                // out of this list.
                if (itemCart.getPostType() == 2) {
                    products.add(itemCart);
                }
            }
        }
        checkedDrawable = activity.getResources().getDrawable(DrawableRes2.checkedIcon);
        // `mutate()` gives this drawable its own state, so the color filter tints only this
        // instance and not other users of the same resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(activity.getResources().getColor(ColorRes.checkboxTint), PorterDuff.Mode.SRC_ATOP);
        initEditToggle();
        recyclerView = (RecyclerView) view.findViewById(IdRes.cartRecyclerView);
        bottomBar = view.findViewById(IdRes.cartBottomBar);
        bottomBar.setVisibility(View.GONE);
        selectAllBox = (CheckBox) view.findViewById(IdRes.selectAllCheckBox);
        selectAllBox.setOnCheckedChangeListener(this);
        checkoutButton = (Button) view.findViewById(IdRes.checkoutButton);
        checkoutButton.setOnClickListener(this);
        checkoutButton.setVisibility(View.GONE);
        deleteButton = (Button) view.findViewById(IdRes.deleteButton);
        deleteButton.setOnClickListener(this);
        emptyView = view.findViewById(IdRes.cartEmptyView);
        emptyView.setVisibility(View.GONE);
        TextView hintView = (TextView) view.findViewById(IdRes.cartHintText);
        PeriodUtils.setupText(hintView);
        if (adapter == null) {
            // Called by the adapter when cart contents or checks change. In edit mode it re-syncs
            // select-all and then `updateButtonsEnabled`. That call overrides the all-or-nothing
            // enablement set just above, so the buttons are enabled when any item is checked.
            adapter = new CartProductAdapter(activity, products, new CartProductAdapter.CartChangeListener() {
                @Override
                public void onCartChanged() {
                    editToggle.setVisibility(View.VISIBLE);
                    if (editing) {
                        bottomBar.setVisibility(View.VISIBLE);
                        selectAllBox.setOnCheckedChangeListener(null);
                        if (countChecked() == products.size()) {
                            setCheckBoxState(selectAllBox, true);
                            checkoutButton.setEnabled(true);
                            deleteButton.setEnabled(true);
                        } else {
                            setCheckBoxState(selectAllBox, false);
                            checkoutButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                        }
                        selectAllBox.setOnCheckedChangeListener(CartDeliverFragment.this);
                        updateButtonsEnabled();
                    } else {
                        bottomBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Restores edit-mode UI if `editing` is already true. On a fresh instance it is false, so
        // the bar is hidden and the toggle reads "edit".
        if (adapter != null && editing) {
            editToggle.setText(StringRes.doneLabel);
            bottomBar.setVisibility(View.VISIBLE);
            selectAllBox.setOnCheckedChangeListener(null);
            if (countChecked() == products.size()) {
                setCheckBoxState(selectAllBox, true);
                checkoutButton.setEnabled(true);
                deleteButton.setEnabled(true);
            } else {
                setCheckBoxState(selectAllBox, false);
                checkoutButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
            selectAllBox.setOnCheckedChangeListener(CartDeliverFragment.this);
        } else {
            editToggle.setText(StringRes.editLabel);
            bottomBar.setVisibility(View.GONE);
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setProductSelectListener(new CartProductAdapter.ProductSelectListener() {
            @Override
            public void onProductLongClick(ProductData productData) {
                confirmDelete(productData);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Large screens get a 1-pixel gap between items; other screens get 8dp.
                if (isLargeScreen) {
                    outRect.bottom = 1;
                } else {
                    outRect.bottom = PriceSpanUtils.dpToPx(activity, 8);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when the list can't scroll further down. It either requests the next
                // page or, once paging is done, sets the footer text a single time.
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loadingMore && !noMorePages) {
                        loadingMore = true;
                        loadProducts();
                    } else if (!hintShown && noMorePages) {
                        hintShown = true;
                        View footView = view.findViewById(IdRes.footerText);
                        if (footView != null) {
                            TextView textView = (TextView) footView;
                            textView.setText(StringRes.noMoreData);
                        }
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with a 1920px threshold, an offset of 2000 gives 80, which is above
                // 0, so the back-to-top button is shown.
                int y = recyclerView.computeVerticalScrollOffset() - scrollThreshold;
                if (y > 0) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });
        tipLayout = (RelativeLayout) view.findViewById(IdRes.tipLayout);
        tipCloseButton = (ImageButton) view.findViewById(IdRes.tipCloseButton);
        tipLayout.setVisibility(View.GONE);
        tipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the dismissal, so later `refreshCart` calls keep the tip hidden.
                PrefsUtil.putBoolean2(activity, "bbc_cart_tip", "tip", true);
                tipLayout.setVisibility(View.GONE);
            }
        });
        initScrollTop(view);

        loadProducts();
    }

    /**
     * Enables both checkout and delete when at least one item is checked.
     */
    private void updateButtonsEnabled() {
        boolean selected = false;
        for (ProductData product : products) {
            if (product.isChecked() && !selected) {
                selected = true;
            }
        }
        checkoutButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
    }

    /**
     * Sets the checked state and swaps in either the tinted checked drawable or the unchecked
     * icon. Callers detach the select-all listener first, so this doesn't trigger a bulk update.
     */
    private void setCheckBoxState(CheckBox checkBox, boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            checkBox.setButtonDrawable(checkedDrawable);
        } else {
            checkBox.setButtonDrawable(DrawableRes2.uncheckedIcon);
        }
    }
    /**
     * Hides the bottom bar when no local items remain. The empty view shows only if no server
     * products have loaded either.
     */
    private void updateEmptyState() {
        if (products.size() == 0) {
            bottomBar.setVisibility(View.GONE);
            if (hasLoadedProducts) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the local cart list with `productDatas` and the mall id set with `mallIds`, then
     * fetches each mall's scope. Call it only after `onCreateView`.
     */
    public void refreshCart(ArrayList<ProductData> productDatas, HashSet<String> mallIds) {
        AppLog.trace();
        // carry the checked state of matching items over to the new list
        for (ProductData product : productDatas) {
            for (int i = 0; i < products.size(); i++) {
                if (product.getId().equals(products.get(i).getId())) {
                    product.setChecked(products.get(i).isChecked());
                    products.remove(i);
                    break;
                }
            }
        }
        // Refills the list object the adapter already holds instead of assigning a new list.
        products.clear();
        products.addAll(productDatas);
        this.mallIds.clear();
        this.mallIds.addAll(mallIds);
        if (products.size() == 0) {
            if (hasLoadedProducts) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            tipLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The tip shows only while the list has items and the user has not dismissed it.
            if (PrefsUtil.getBoolean(activity, "bbc_cart_tip", "tip", false)) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
            }
        }
        adapter.refresh();
        // Issues one scope request per mall id. Each response sets that scope on every product
        // from the mall, persists those products and refreshes the list. Failures are ignored.
        for (final String mallId : this.mallIds) {
            MallApi.getInstance().loadMallScope(mallId, new ApiCallbacks.ApiCallback<MallScope>() {
                @Override
                public void onSuccess(MallScope mallScope) {
                    for (ProductData product : products) {
                        if (product.getMallId().equals(mallId)) {
                            product.setMallScope(mallScope);
                            CartDataManager.getInstance(activity).update(product);
                        }
                    }
                    adapter.refresh();
                }

                @Override
                public void onFail(Throwable exception) {
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (ProductData product : products) {
            product.setChecked(isChecked);
            CartDataManager.getInstance(activity).update(product);
        }
        if (isChecked) {
            buttonView.setButtonDrawable(checkedDrawable);
        } else {
            buttonView.setButtonDrawable(DrawableRes2.uncheckedIcon);
        }
        adapter.refresh();

        int checked = countChecked();
        if (checked > 0) {
            checkoutButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            checkoutButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (countChecked() == 0) {
            MessageUtil.showToastRes(activity, StringRes.noItemSelected);
            return;
        }

        if (v.getId() == IdRes.deleteButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,StyleRes.alertDialogTheme);
            builder.setMessage(StringRes.deleteConfirmMessage);

            builder.setPositiveButton(StringRes.confirmButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Iterates over a copy so that removing checked items from `products` does not
                    // disturb the loop.
                    List<ProductData> deleted = new ArrayList<>(products);
                    for (ProductData product : deleted) {
                        if (product.isChecked()) {
                            CartDataManager.getInstance(activity).delete(product);
                            products.remove(product);
                        }
                    }
                    adapter.refresh();
                    dialog.dismiss();
                    updateEmptyState();
                }
            });

            builder.setNegativeButton(StringRes.cancelButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `activity` is refreshed on every call. The root view and all of `initViews` run only on
        // the first call, and the cached root is returned afterwards.
        activity = getActivity();
        if (rootView == null) {
            isLargeScreen = activity.getResources().getBoolean(BoolRes.largeScreen);
            MessageUtil.logTrace("CartDeliverFragment onCreateView");
            rootView = inflater.inflate(ResourceIds.fragmentCartDeliver, container, false);
            initViews(rootView);
        }
        return rootView;
    }

}
