/*
 * Dialog anchored to the bottom of the screen where the user picks quantities for combinations of
 * a product's custom attributes, then adds them to the cart or goes to order confirmation. All
 * dimensions but the last are tab rows that set selectedKeys; the last is a list whose rows
 * (SpecAdapter) call changeCount, getCount and getAttrs. Each of these resolves the current tabs
 * plus the row key into a dot-joined token that keys both selectedItems and attrsCache.
 * changeCount runs checkStock, updates selectedItems and recomputes the footer count and
 * discounted total. The confirm button then runs addToCart or submit, and submit may offer gifts
 * before goOrderConfirm.
 */
package app.mall.ui;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LayoutStyleHelper;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.LoginNavigator;
import app.util.PriceSpanUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.CartProductAdapter;
import app.adapter3.GiftAdapter;
import app.adapter3.GiftProductAdapter;
import app.api3.MallApi;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.listadapter.CommonListAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartFragmentDataManager;
import com.ixdelin.mobile.module.business.utils.PanicBuyUtils;
import com.ixdelin.mobile.module.business.utils.PreferentialCalculator;
import com.ixdelin.mobile.module.business.utils.ShoppingCartManager;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrValue;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The activity field used throughout comes from BaseActivityDialog; every view lookup happens in
 * inflateContent after super.inflateContent has run.
 */
public class ProductSpecDialog extends BaseActivityDialog {

    /**
     * One chosen value key per attribute dimension, in customAttrs order; tabs write the leading
     * slots, and resolveAttrs overwrites the last slot on every call, so that slot only means the
     * row currently being resolved.
     */
    private String[] selectedKeys;
    /**
     * Read directly only by inflateContent's first price check; isWholesale overwrites it from
     * WholesaleUtils on every later call.
     */
    private boolean wholesale = false;
    private boolean readOnly = false;
    /**
     * Chooses what the confirm button does, per the comment on confirmStrategy; any value other
     * than 1 or 3 makes the button do nothing.
     */
    private int actionType;
    private TextView countText;
    private TextView totalText;
    /**
     * Current user level; checkStock refuses every change to a level-gated product when this is
     * null or not among the product's levels.
     */
    private Level level;
    private List<Promotion> promotions;
    /**
     * Turns an offer group's promotions and checked total into the discount that refreshTotal
     * subtracts.
     */
    private PreferentialCalculator preferentialCalc;

    private View topBar;
    private View middleBar;
    private View bottomBar;
    private ImageView coverImage;
    private ImageView thumbImage;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView discountText;
    private TextView tagText;
    private TextView titleText;
    private TextView sizeText;
    private TextView valueText;
    private TextView labelText;
    private TextView typeText;
    private TextView hintText;
    private TextView priceHint;
    private View lineView;
    private LinearLayout tabContainer;
    private ListView specList;

    /**
     * Step size for the plus and minus buttons, never below 1; package-private so the row
     * listeners can read it.
     */
    int addNumber;

    private List<CustomAttr> customAttrs;
    private List<ProductAttrs> productAttrs;

    /**
     * Lists the values of the last attribute dimension; notified after each count change and each
     * tab switch so rows re-resolve.
     */
    private CommonListAdapter<ProductAttrValue> adapter;
    /**
     * When set, is called instead of the default dismiss after a successful add to cart or before
     * opening order confirmation.
     */
    private OnConfirmListener confirmListener;

    /**
     * Parallel lists handed to the image viewer: index 0 is the cover with the generic spec
     * caption, followed by one entry per combination that has its own image.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private ArrayList<String> pictureTexts = new ArrayList<>();
    /**
     * Counts picked in this dialog, keyed by the dot-joined combination token from resolveAttrs;
     * an entry exists only while its count is above zero.
     */
    private HashMap<String, ProductData> selectedItems = new HashMap<>();
    /**
     * Token to matching ProductAttrs; only found combinations are stored, so a token that matched
     * nothing is searched again on every call.
     */
    private HashMap<String, ProductAttrs> attrsCache = new HashMap<>();
    private Product product;
    /**
     * Copied into every created ProductData as its label.
     */
    private String label;
    /**
     * Forwarded unchanged to OrderConfirmActivity.
     */
    private String passedAddressId;

    /**
     * All fields must be set before inflateContent runs at the end, because it builds the tabs,
     * the list and the prices from customAttrs and product.
     */
    public ProductSpecDialog(Activity activity, int themeRes, int actionType, Level level, List<Promotion> promotions,
                             String extra, boolean wholesale, boolean readOnly, Product product) {
        super(activity, themeRes);
        this.actionType = actionType;
        this.wholesale = wholesale;
        this.readOnly = readOnly;
        this.label = extra;
        this.level = level;
        this.preferentialCalc = new PreferentialCalculator(activity);
        this.promotions = promotions;
        this.product = product;
        // An add number below 1, e.g. 0 from the product, becomes 1 so plus and minus always move
        // the count.
        addNumber = product.getAddNumber();
        if (addNumber < 1) {
            addNumber = 1;
        }

        customAttrs = product.getCustomAttr();
        productAttrs = product.getCustomAttrs();
        // Precondition: every dimension has at least one value, because each slot defaults to its
        // first value's key; e.g. colors [red, blue] and sizes [S, M] start as [red, S].
        selectedKeys = new String[customAttrs.size()];
        for (int i = 0; i < selectedKeys.length; i++) {
            selectedKeys[i] = customAttrs.get(i).getVal().get(0).getKey();
        }

        pictures.clear();
        pictureTexts.clear();
        pictures.add(product.getCoverIcon());
        pictureTexts.add(activity.getString(StringRes.module_business_product_spec));

        // Only combinations with a non-empty image add a picture; its caption is each attribute
        // value in quotes followed by a space, or the generic spec caption when the combination
        // lists no values.
        for (ProductAttrs attr : productAttrs) {
            if (!TextUtils.isEmpty(attr.getImage())) {
                pictures.add(attr.getImage());
                if (attr.getAttrs() != null && attr.getAttrs().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String text : attr.getAttrs()) {
                        sb.append("\"").append(text).append("\"").append(" ");
                    }
                    pictureTexts.add(sb.toString());
                } else {
                    pictureTexts.add(activity.getString(StringRes.module_business_product_spec));
                }
            }
        }

        inflateContent(activity);
    }

    /**
     * Called once from the constructor; builds the tab rows and list, sets images and price,
     * places the window, applies read-only state and draws the initial totals.
     */
    @Override
    protected void inflateContent(Context context) {
        super.inflateContent(context);

        countText = findViewById(IdRes.shopping_cart_product_count);
        totalText = findViewById(IdRes.shopping_cart_total_price);

        coverImage = findViewById(IdRes.module_business_product_spec_new_image);
        thumbImage = findViewById(IdRes.module_business_product_spec_new_image_on_right);
        priceText = findViewById(IdRes.module_business_product_spec_new_image_price);
        originalPriceText = findViewById(IdRes.module_business_product_spec_new_image_original);
        discountText = findViewById(IdRes.module_business_product_spec_new_image_discount);
        tagText = findViewById(IdRes.module_business_product_spec_new_tag);
        lineView = findViewById(IdRes.line_view);

        topBar = findViewById(IdRes.top_bar);
        middleBar = findViewById(IdRes.middle_bar);
        bottomBar = findViewById(IdRes.bottom_bar);

        titleText = findViewById(IdRes.wp_title);
        sizeText = findViewById(IdRes.wp_size);
        valueText = findViewById(IdRes.wp_value);
        labelText = findViewById(IdRes.module_business_product_label_text);
        typeText = findViewById(IdRes.wp_type);
        hintText = findViewById(IdRes.wp_hint);
        priceHint = findViewById(IdRes.wp_spec_price_hint);

        topBar.setVisibility(View.INVISIBLE);
        middleBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);

        priceHint = findViewById(IdRes.wp_spec_price_hint);

        topBar.setVisibility(View.INVISIBLE);
        middleBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);

        tabContainer = findViewById(IdRes.wp_tab_container);
        specList = findViewById(IdRes.wp_spec_list);

        // Every dimension except the last gets its own TabLayout row, and the last becomes the
        // list; e.g. color and size give one color tab row and a list of sizes, while a single
        // dimension builds no tabs.
        if (customAttrs.size() > 1) {
            for (int i = 0; i < customAttrs.size() - 1; i++) {
                View itemView = LayoutInflater.from(activity).inflate(ResourceIds.module_business_item_spec_tab, null);
                TabLayout tabLayout = itemView.findViewById(IdRes.module_business_product_spec_tab_layout);
                CustomAttr customAttr = customAttrs.get(i);
                for (int j = 0; j < customAttr.getVal().size(); j++) {
                    ProductAttrValue value = customAttr.getVal().get(j);
                    // The tab tag holds the value key that onTabSelected copies into selectedKeys.
                    tabLayout.addTab(tabLayout.newTab().setText(value.getVal()).setTag(value.getKey()));
                }

                // Captured as a final local so each listener keeps its own row's dimension index.
                final int index = i;
                tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A new tab changes which combination every list row resolves to, so the
                        // list scrolls to the top and rebinds to show that combination's stock and
                        // counts.
                        selectedKeys[index] = (String) tab.getTag();
                        if (null != specList && specList.getCount() > 0) {
                            specList.setSelection(0);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                tabContainer.addView(itemView);
            }
        }
        // Precondition: customAttrs is non-empty, otherwise get(size - 1) asks for index -1 and
        // throws.
        adapter = new SpecAdapter(this, activity, customAttrs.get(customAttrs.size() - 1).getVal(), ResourceIds.module_business_item_spec_count);
        specList.setAdapter(adapter);

        LayoutStyleHelper.applyWeightedLayout(activity, findViewById(IdRes.wp_add_to_cart), 10, 1);
        LayoutStyleHelper.applyWeightedLayout(activity, findViewById(IdRes.wp_now_buy), 10, 1);
        LayoutStyleHelper.setButtonBackground(findViewById(IdRes.wp_add_to_cart));
        LayoutStyleHelper.setLineBackground(activity, findViewById(IdRes.wp_now_buy));

        // Releasing a touch on the spec image area closes the dialog; returning true consumes
        // every event, including the down event, so the up event is delivered here.
        findViewById(IdRes.wp_spec_img).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });

        // 1: add to cart, 3: buy now
        View.OnClickListener confirmStrategy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add to cart closes or notifies only when addToCart returns true, i.e. something
                // was selected; buy now leaves closing to goOrderConfirm.
                if (actionType == 1) {
                    if (addToCart()) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        } else {
                            dismiss();
                        }
                    }
                } else if (actionType == 3) {
                    submit(actionType);
                }
            }
        };

        // Only the second button is shown and it carries confirmStrategy, so actionType alone
        // decides what confirming does.
        findViewById(IdRes.wp_add_to_cart).setVisibility(View.GONE);
        Button confirmBtn = findViewById(IdRes.wp_now_buy);
        LayoutStyleHelper.setButtonBackground(confirmBtn);
        confirmBtn.setText(activity.getString(StringRes.module_business_product_join_friend_group));
        confirmBtn.setOnClickListener(confirmStrategy);

        if (product != null && product.getType() == 2) {
            findViewById(IdRes.wp_add_to_cart).setVisibility(View.GONE);
        }

        // The cover and the thumbnail both show the product cover scaled to 70 by 70.
        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(product.getCoverIcon()), 70, 70))
                .sizeAll(DrawableRes2.module_business_ic_placeholder).into(coverImage);
        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(product.getCoverIcon()), 70, 70))
                .sizeAll(DrawableRes2.module_business_ic_placeholder).into(thumbImage);
        // Reads the wholesale flag as passed in, not isWholesale; multi-spec wholesale products
        // get a min to max price range, all others the single product price via fenToYuanDecimal
        // with the hint and divider hidden.
        if (wholesale && product.isMultiSpec()) {
            refreshWholesalePrice();
        } else {
            priceText.setText(String.format(activity.getString(StringRes.text_price), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            PriceSpanUtils.setPlainPriceText(priceText);
            priceHint.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer at index 0 with the parallel picture and caption lists,
                // animating from the cover as a shared element.
                Intent intent = new Intent(activity, ImageSlideViewerActivity.class);
                intent.putStringArrayListExtra("pics", pictures);
                intent.putStringArrayListExtra("texts", pictureTexts);
                intent.putExtra("show_number", true);
                intent.putExtra("position", 0);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, coverImage, activity.getString(StringRes.module_business_trans_short));
                ContextCompat.startActivity(activity, intent, options.toBundle());
            }
        });

        // Anchors the dialog to the bottom with the slide animation style and stretches it to the
        // display width; the width is set only when activity is an Activity.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(StyleRes.bottom_dialog_animation);
            if (activity instanceof Activity) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = display.getWidth();
                window.setAttributes(lp);
            }
        }

        // Read-only mode shows a tip and disables both buttons, so row counts can still change but
        // nothing can be confirmed.
        if (readOnly) {
            findViewById(IdRes.wp_tip_layout).setVisibility(View.VISIBLE);
            findViewById(IdRes.wp_add_to_cart).setEnabled(false);
            findViewById(IdRes.wp_now_buy).setEnabled(false);
        } else {
            findViewById(IdRes.wp_tip_layout).setVisibility(View.GONE);
            findViewById(IdRes.wp_add_to_cart).setEnabled(true);
            findViewById(IdRes.wp_now_buy).setEnabled(true);
        }
        // selectedItems is still empty here, so the footer starts at count 0 and a zero total.
        refreshTotal();
    }

    public void setListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setPassedAddressId(String passedAddressId) {
        this.passedAddressId = passedAddressId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.module_business_dialog_product_spec;
    }

    /**
     * Single path for every count change from the list rows: delta is +addNumber, -addNumber, or
     * picked minus current from the number dialog.
     */
    final void changeCount(String key, int delta) {
        Object[] resolved = resolveAttrs(key);
        String attrKey = (String) resolved[0];
        // checkStock runs before any change and for either sign of delta; on refusal it has
        // already shown its own message.
        if (!checkStock(resolved, delta)) {
            return;
        }
        refreshWholesalePrice();
        // A missing entry is created only for a positive delta, starting at 0 so the addition
        // below yields exactly delta.
        if (!selectedItems.containsKey(attrKey)) {
            if (delta <= 0) {
                return;
            }
            selectedItems.put(attrKey, createProductData(0, resolved));
        }

        ProductData data = selectedItems.get(attrKey);
        int count = data.getCount() + delta;
        // Counts clamp at zero and a zero entry is removed, e.g. count 2 with delta -3 gives -1,
        // stored as 0 and dropped, keeping selectedItems free of empty lines.
        if (count <= 0) {
            count = 0;
        }
        data.setCount(count);
        if (count == 0) {
            selectedItems.remove(attrKey);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshTotal();
    }

    /**
     * Recomputes the footer from selectedItems: the count sums every entry, the amount only
     * checked ones. Wholesale entries use the tier price for their combination and count; others
     * use price, or integral shop price when flagged, plus additional fee, times count, e.g. 1500
     * plus 100 at count 2 adds 3200.
     */
    private void refreshTotal() {
        Set<String> set = selectedItems.keySet();
        int totalCount = 0;
        int totalAmount = 0;
        double preferential = 0.0D;
        for (String key : set) {
            ProductData data = selectedItems.get(key);
            if (data != null) {
                totalCount += data.getCount();
                if (data.isChecked()) {
                    long amount = data.getPrice();
                    if (data.isIntegralShopFlag()) {
                        amount = data.getIntegralShopPrice();
                    }

                    if (data.isWholesaleEnable()) {
                        totalAmount = (int) (totalAmount + WholesalePriceUtils.getWholesalePrice(data.getWholesalePricesData(), data.getCustomAttrKey(), data.getCount()) * data.getCount());
                    } else {
                        totalAmount = (int) (totalAmount + (amount + data.getAdditionalFee()) * data.getCount());
                    }
                }

                // Each entry's discount comes from its own single-line group, built from price
                // plus fee even for integral shop entries, and the sum is subtracted, e.g. 3200
                // minus a 500 discount gives 2700 before fenToYuan formatting.
                CartProductAdapter.MallGroup group = buildGroup(data);
                preferential += sumPreferential(group);
            }
        }
        preferential = totalAmount - preferential;
        countText.setText(String.valueOf(totalCount));
        totalText.setText(String.format(activity.getString(StringRes.text_price), PriceSpanUtils.fenToYuan(preferential)));
        PriceSpanUtils.setPlainPriceText(totalText);
    }

    /**
     * Decides whether delta may be applied to the combination in resolved. The total tested is
     * what would exist afterwards: the same product and combination already in the cart plus the
     * dialog's count plus delta, e.g. cart 3, dialog 2, delta 1 gives 6.
     */
    private boolean checkStock(Object[] resolved, int delta) {
        String customAttrKey = (String) resolved[0];
        ProductAttrs attr = (ProductAttrs) resolved[1];
        // No product, or a product with attribute dimensions whose combination matched no
        // ProductAttrs, is refused without any message.
        if (product == null) return false;
        if (attr == null && product.getCustomAttr() != null && !product.getCustomAttr().isEmpty()) {
            return false;
        }

        ProductData cartData = findCartData(customAttrKey);
        ProductData dialogData = getSelected(customAttrKey);
        int total = 0;
        if (cartData != null) total += cartData.getCount();
        if (dialogData != null) total += dialogData.getCount();
        total += delta;

        boolean pass = true;

        boolean levelOk = true;
        // Level gating applies only when the product lists levels and its level switch is on; the
        // user's level must then be one of them.
        if (product.hasLevels() && product.isLevelSwitch()) {
            levelOk = (level != null) && product.contain(level);
        }

        if (levelOk) {
            // Panic-buy products are limited by the panic quantity first, then by the per-user
            // limit, and skip the stock and purchase-limit branches below.
            if (PanicBuyUtils.isPanicBuy(product)) {
                if (total > product.getPanicCount()) {
                    pass = false;
                    MessageUtil.showToastRes(activity, StringRes.module_business_fewer_stock);
                } else if (total > product.getSingleUserLimitCount()) {
                    pass = false;
                    String tipFormat = activity.getString(StringRes.module_business_spec_limit_buy_cant_tips);
                    String tip = String.format(tipFormat, product.getSingleUserLimitCount());
                    tip = PriceSpanUtils.replaceUnitPlaceholder(activity, tip, product.getUnit());
                    MessageUtil.showToastText(activity, tip);
                }
            } else if (product.getStockControl() == 1) {
                if (attr != null) {
                    if (attr.getStock() == 0) {
                        pass = false;
                        MessageUtil.showToastRes(activity, StringRes.module_business_no_stock);
                    } else if (total > attr.getStock()) {
                        pass = false;
                        MessageUtil.showToastRes(activity, StringRes.module_business_fewer_stock);
                    } else if (product.isLimitBuy()) {
                        if (total > product.getLimitBuyNumber()) {
                            pass = false;
                            String tipFormat = activity.getString(StringRes.module_business_spec_limit_buy_cant_tips);
                            String tip = String.format(tipFormat, product.getLimitBuyNumber());
                            tip = PriceSpanUtils.replaceUnitPlaceholder(activity, tip, product.getUnit());
                            MessageUtil.showToastText(activity, tip);
                        }
                    }
                } else {
                    if (product.getStock() == 0) {
                        pass = false;
                        MessageUtil.showToastRes(activity, StringRes.module_business_no_stock);
                    } else if (total > product.getStock()) {
                        pass = false;
                        MessageUtil.showToastRes(activity, StringRes.module_business_fewer_stock);
                    } else if (product.isLimitBuy()) {
                        if (total > product.getLimitBuyNumber()) {
                            pass = false;
                            String tipFormat = activity.getString(StringRes.module_business_spec_limit_buy_cant_tips);
                            String tip = String.format(tipFormat, product.getLimitBuyNumber());
                            tip = PriceSpanUtils.replaceUnitPlaceholder(activity, tip, product.getUnit());
                            MessageUtil.showToastText(activity, tip);
                        }
                    }
                }
            } else if (product.isLimitBuy()) {
                if (total > product.getLimitBuyNumber()) {
                    pass = false;
                    String tipFormat = activity.getString(StringRes.module_business_spec_limit_buy_cant_tips);
                    String tip = String.format(tipFormat, product.getLimitBuyNumber());
                    tip = PriceSpanUtils.replaceUnitPlaceholder(activity, tip, product.getUnit());
                    MessageUtil.showToastText(activity, tip);
                }
            }
        } else {
            // A level failure always refuses; the level_buy_switch integer resource chooses
            // between a dialog that can open the level purchase screen and a plain notice.
            pass = false;
            if (activity.getResources().getInteger(IntegerRes.level_buy_switch) == 1) {
                String tip = activity.getResources().getString(StringRes.module_business_level_limit_buy_message);
                String message = String.format(tip, product.getLevelsText());
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.module_business_level_limit_title)
                        .setMessage(message)
                        .setPositiveButton(StringRes.module_business_level_buy_go, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // The deep link is built from the app_scheme string resource and
                                // sent with a custom action, so the target is resolved through
                                // intent filters rather than a class.
                                intent.setData(Uri.parse(activity.getString(StringRes.app_scheme).concat("://module.account.levelbuy")));
                                intent.setAction("ixdelin.action.goto");
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringRes.module_business_cancel, null)
                        .show();
            } else {
                String message = String.format(activity.getString(StringRes.module_business_level_limit_message), product.getLevelsText());
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.module_business_level_limit_title)
                        .setMessage(message)
                        .setPositiveButton(StringRes.module_business_level_limit_confirm, null)
                        .show();
            }
        }

        // When both the online and offline pay switch resources are 0, only products exchangeable
        // fully by integral, permit on and scale exactly 100, may be added.
        if (pass && activity.getResources().getInteger(IntegerRes.online_pay_switch) == 0) {
            if (activity.getResources().getInteger(IntegerRes.offline_pay_switch) == 0) {
                if (!product.isIntegralExchangePermit() || product.getIntegralExchangeScale() != 100) {
                    pass = false;
                    MessageUtil.showToastRes(activity, StringRes.module_business_unable_integral_exchange);
                }
            }
        }

        // The 9999 cap on the combined total is checked only if everything else passed, so at most
        // one message is shown per call.
        if (pass && total > 9999) {
            pass = false;
            String tip = activity.getString(StringRes.module_business_stock_overlap);
            tip = PriceSpanUtils.replaceUnitPlaceholder(activity, tip, product.getUnit());
            MessageUtil.showToastText(activity, tip);
        }
        return pass;
    }

    /**
     * Merges every selected line into the shopping cart: an existing cart line for the same
     * product and combination gets the counts added, e.g. 3 in cart plus 2 picked becomes 5;
     * otherwise the dialog's ProductData is added. Returns false only when nothing is selected.
     */
    public boolean addToCart() {
        if (selectedItems.isEmpty()) {
            MessageUtil.showToastText(activity, "请选择商品");
            return false;
        }
        ShoppingCartManager cartManager = ShoppingCartManager.getInstance(activity);
        Set<String> keys = selectedItems.keySet();
        for (String key : keys) {
            ProductData data = selectedItems.get(key);
            ProductData cartData = findCartData(key);
            // Precondition: the host activity is a ProductDetailActivity, since each written line
            // casts it to refresh the cart badge.
            if (data != null) {
                if (cartData != null) {
                    cartData.setCount(data.getCount() + cartData.getCount());
                    cartManager.updateProduct(cartData);
                } else {
                    cartManager.addProduct(data);
                }
                ((ProductDetailActivity) activity).updateCartBadge();
            }
        }
        // After all lines are written a toast is shown and a WaimaiCart event is posted on the
        // default EventBus; selectedItems is left unchanged.
        MessageUtil.showWarningToast(activity);
        EventBus.getDefault().post(new AMEvent.WaimaiCart());
        return true;
    }

    /**
     * Buy-now path: requires a selection and a logged-in user, checks wholesale minimums, then
     * goes to order confirmation, first offering gifts when the product has promotions.
     */
    private void submit(int actionType) {
        if (selectedItems.isEmpty()) {
            MessageUtil.showToastText(activity, "请选择商品");
            return;
        }
        if (AccountManager.getInstance().needLogin(activity)) {
            // Login is started instead of submitting, and the selection is kept.
            LoginNavigator.loginWithVisitorCheck(activity);
            return;
        }

        // Each selected combination must reach the wholesale start count for its token, e.g. start
        // count 10 with 6 picked shows that line's attribute text and 10, and stops the submit.
        if (isWholesale()) {
            Set<String> keys = selectedItems.keySet();
            for (String key : keys) {
                ProductData data = selectedItems.get(key);
                int minimum = WholesalePriceUtils.getStartCount(product.getWholesalePricesData(), key);
                if (data.getCount() < minimum) {
                    String material = getStringRes(StringRes.module_business_wholesale_spec);
                    MessageUtil.showToastText(activity, String.format(material, data.getAttrText(), minimum));
                    return;
                }
            }
        }
        if (promotions == null || promotions.isEmpty()) {
            submitWithoutGift();
        } else {
            // Builds one price line per selected combination for the gift query, with the price
            // passed through LevelDiscount and the product id parsed as an int; productAmount sums
            // count times price.
            List<ProductCalcData> calcList = new ArrayList<>();
            Set<String> keys = selectedItems.keySet();
            int productAmount = 0;
            for (String key : keys) {
                ProductData data = selectedItems.get(key);
                ProductCalcData calcData = new ProductCalcData();
                calcData.setCount(data.getCount());
                calcData.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), data.getPrice()));
                calcData.setProductId(Integer.parseInt(product.getId()));
                productAmount += (int) (calcData.getCount() * calcData.getPrice());
                calcList.add(calcData);
            }
            final int amount = productAmount;
            // The gift query is asynchronous; a failure, an empty result, or gifts that all lack
            // products fall back to ordering without gifts.
            MallApi.getInstance().loadGiftProducts(product.getMall().getObjectId(), calcList,
                    new ApiCallbacks.ApiCallback<List<Gift>>() {
                        @Override
                        public void onSuccess(List<Gift> result) {
                            if (result == null || result.isEmpty()) {
                                submitWithoutGift();
                                return;
                            }
                            List<Gift> giftDataList = new ArrayList<>();
                            for (Gift gift : result) {
                                if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty()) {
                                    continue;
                                }
                                giftDataList.add(gift);
                            }
                            if (giftDataList.isEmpty()) {
                                submitWithoutGift();
                            } else {
                                // Only gifts that carry products are shown, with productAmount as
                                // the order total.
                                showGiftDialog(giftDataList, promotions.get(0).getSpecialOfferObjectId(), amount);
                            }
                        }

                        @Override
                        public void onFail(Throwable error) {
                            submitWithoutGift();
                        }
                    });
        }

    }

    private void submitWithoutGift() {
        goOrderConfirm(null);
    }

    /**
     * Last step of both submit paths: packs every selected line, stamped with the product type,
     * into the order intent. With post type 2 the mall's starting amount must be met first, e.g.
     * begin money 5000 and lines totalling 3200 give needMore -1800, so a toast shows the 1800
     * shortfall and nothing changes.
     */
    private void goOrderConfirm(ArrayList<Gift.GiftProduct> gifts) {
        Set<String> keys = selectedItems.keySet();
        ArrayList<ProductData> result = new ArrayList<>();
        int totalProductAmount = 0;
        for (String key : keys) {
            ProductData data = selectedItems.get(key);
            data.setProducttype2(product.getType());
            totalProductAmount += (int) (data.getCount() * data.getPrice());
            result.add(data);
        }

        long begin = product.getMall().getBeginMoney();
        long needMore = totalProductAmount - begin;
        if (product.getPostType() == 2 && needMore < 0) {
            String tips = String.format(activity.getString(StringRes.module_business_mall_begin_money_tips), PriceSpanUtils.fenToYuanDecimal(-needMore));
            // The template's yen sign, in whichever of its two forms it uses, is replaced with the
            // configured currency symbol.
            if (tips.contains("¥")) {
                tips = tips.replace("¥", activity.getResources().getString(StringRes.text_currency_symbol));
            } else {
                tips = tips.replace("￥", activity.getResources().getString(StringRes.text_currency_symbol));
            }
            MessageUtil.showToastText(activity, tips);
            return;
        }
        // The selection is cleared before leaving, so this dialog instance starts empty if shown
        // again; the result list still holds the ProductData objects.
        selectedItems.clear();
        if (null != confirmListener) {
            confirmListener.onConfirm();
        } else {
            this.dismiss();
        }
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data_list", result);
        intent.putExtra("mall_id", product.getMall().getObjectId());
        intent.putExtra("freight_id", product.getFreightId());
        intent.putExtra("passed_address_id", passedAddressId);
        // Gifts are attached only when at least one was picked.
        if (null != gifts && !gifts.isEmpty()) {
            intent.putExtra("gift_date", gifts);
        }
        activity.startActivity(intent);
    }

    private ProductData getSelected(String key) {
        return selectedItems.get(key);
    }

    /**
     * Used by SpecAdapter for each row; resolving also moves the last selectedKeys slot to value.
     */
    final ProductAttrs getAttrs(String value) {
        return (ProductAttrs) resolveAttrs(value)[1];
    }

    /**
     * Count picked in this dialog for the row key under the current tabs, 0 when absent; cart
     * contents are not included.
     */
    final int getCount(String key) {
        ProductData data = findData(key);
        if (data == null) return 0;
        return data.getCount();
    }

    /**
     * Places key in the last slot, then joins the non-empty selected keys with dots, e.g. [red, L]
     * gives red.L. Precondition: at least one key is non-empty, otherwise the builder is empty and
     * substring(0, -1) throws. Returns {token, matching ProductAttrs or null}.
     */
    private Object[] resolveAttrs(String key) {
        selectedKeys[selectedKeys.length - 1] = key;
        StringBuilder builder = new StringBuilder();
        for (String s : selectedKeys) {
            if (!TextUtils.isEmpty(s)) {
                builder.append(s).append(".");
            }
        }
        String token = builder.substring(0, builder.length() - 1);

        ProductAttrs attr = attrsCache.get(token);
        if (attr == null) {
            // On a cache miss, indexOf compares each product combination with a probe holding only
            // the selected ids, so a match is whatever ProductAttrs.equals accepts for those ids.
            ProductAttrs tmpAttrs = new ProductAttrs();
            tmpAttrs.setIds(new ArrayList<>(Arrays.asList(selectedKeys)));
            int idx = product.getCustomAttrs().indexOf(tmpAttrs);

            if (idx >= 0 && idx <= product.getCustomAttrs().size()) {
                attr = product.getCustomAttrs().get(idx);
                attrsCache.put(token, attr);
            }
        }
        return new Object[]{token, attr};
    }

    /**
     * Builds the cart and order line for the combination in resolved, from product and, when
     * matched, the combination's own values. changeCount passes additionalCount 0, which becomes
     * the count and, for wholesale products, the minimum buy number.
     */
    public ProductData createProductData(int additionalCount, Object[] resolved) {
        ProductAttrs attrs = (ProductAttrs) resolved[1];

        ProductData productData = new ProductData();
        productData.setIntegralShopFlag(product.isIntegralShopFlag());
        productData.setIntegralShopAmount(product.getIntegralShopAmount());
        productData.setIntegralShopPrice(product.getIntegralShopPrice());

        // A matched combination supplies its level-discounted price, its image if any, and its
        // integral shop amount and price; otherwise the product's are used. Precondition: product
        // icons are non-empty whenever no combination image is used.
        if (attrs != null) {
            productData.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), attrs.getPrice()));
            if (!TextUtils.isEmpty(attrs.getImage())) {
                productData.setImageUrl(attrs.getImage());
            } else {
                productData.setImageUrl(product.getIcons().get(0));
            }
            productData.setIntegralShopAmount(attrs.getIntegralShopAmount());
            productData.setIntegralShopPrice(attrs.getIntegralShopPrice());
        } else {
            productData.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()));
            productData.setImageUrl(product.getIcons().get(0));
        }

        if (isWholesale()) {
            productData.setWholesalePricesData(product.getWholesalePricesData());
            productData.setWholesaleEnable(true);
            productData.setMinBuyNumber(additionalCount);
        } else {
            // The non-wholesale minimum is the product's own, raised to 1 when below 1.
            productData.setMinBuyNumber(product.getMinBuyNumber() < 1 ? 1 : product.getMinBuyNumber());
        }

        productData.setId(product.getId());
        StringBuilder specText = new StringBuilder();
        StringBuilder attrsText = new StringBuilder();
        // Each dimension adds name:value plus a full-width comma to the display text and value
        // plus a comma to the plain text; the last separator is trimmed from both, e.g.
        // Color:Red，Size:L and Red,L. Requires the combination's value list to be at least as long
        // as selectedKeys.
        if (attrs != null) {
            for (int i = 0; i < selectedKeys.length; i++) {
                specText.append(product.getCustomAttr().get(i).getText()).append(":").append(attrs.getAttrs().get(i)).append("，");
                attrsText.append(attrs.getAttrs().get(i)).append(",");
            }
        }
        if (specText.length() > 0) {
            specText = new StringBuilder(specText.substring(0, specText.length() - 1));
            productData.setTitle(product.getTitle());
            productData.setAttrContent(specText.toString());
        } else {
            productData.setTitle(product.getTitle());
        }
        productData.setCount(additionalCount);
        productData.setAddNumber(product.getAddNumber() < 1 ? 1 : product.getAddNumber());
        productData.setOriginalPrice(product.getOriginalPrice());
        productData.setValid(product.isValid());
        productData.setStock(product.getStock());
        productData.setStockControl(product.getStockControl());
        productData.setCustomAttrKey((String) resolved[0]);
        productData.setIntegralExchangePermit(product.isIntegralExchangePermit());
        productData.setIntegralExchangeScale(product.getIntegralExchangeScale());
        productData.setLabel(label);
        productData.setFreightId(product.getFreightId());
        productData.setChecked(true);
        productData.setNeedPost(product.isNeedPost());
        productData.setHideBalancePay(product.isHideBalancePay());
        productData.setMallId(product.getMall().getObjectId());
        productData.setMallTitle(product.getMall().getName());
        productData.setPostType(product.getPostType());
        productData.setMallScope(product.getMall());
        productData.setSerialNumber(product.getSerialNumber());
        productData.setAdditionalFee(product.getAdditionalFee());
        productData.setCanNotUseGiftCardSwitch(product.isCanNotUseGiftCardSwitch());
        productData.setSupportShopCommunityGroupSwitch(product.getMall().isSupportShopCommunityGroupSwitch());

        // Panic buy replaces price and stock with the panic values, forces stock control on, and
        // turns the per-user limit into the purchase limit.
        if (PanicBuyUtils.isPanicBuy(product)) {
            if (attrs != null) {
                productData.setPrice(attrs.getPanicPrice());
                productData.setStock(attrs.getPanicCount());
            } else {
                productData.setPrice(product.getPanicPrice());
                productData.setStock(product.getPanicCount());
            }
            productData.setStockControl(1);
            productData.setLimitBuy(true);
            productData.setLimitBuyNumber(product.getSingleUserLimitCount());
            productData.setPanic(true);
        } else {
            productData.setPanic(false);
            productData.setLimitBuy(product.isLimitBuy());
            productData.setLimitBuyNumber(product.getLimitBuyNumber());
        }

        // Offer type 3 with the first promotion's id when promotions exist, otherwise 0 with no
        // id; createOfferGroup later looks up promotions by this id.
        productData.setSpecialOfferType(0);
        if (promotions != null && !promotions.isEmpty()) {
            productData.setSpecialOfferId(promotions.get(0).getSpecialOfferObjectId());
            productData.setSpecialOfferType(3);
        }

        List<Product.Category> categories = product.getCategories();
        if (categories != null && categories.size() > 0) {
            List<String> cateNames = new ArrayList<>();
            for (Product.Category category : categories) {
                cateNames.add(category.getName());
            }
            productData.setType(cateNames);
        }

        productData.setSupportDelivery(product.isSupportDelivery());
        productData.setStorageId(product.getStorageId());
        productData.setProductType(product.getProductType());

        if (attrsText.length() < 1) {
            productData.setAttrText("");
        } else {
            productData.setAttrText(attrsText.substring(0, attrsText.length() - 1));
        }
        return productData;
    }

    /**
     * Re-evaluates wholesale through isWholesale and, for multi-spec products, shows the min to
     * max price range in the price span style; otherwise leaves priceText as it was.
     */
    private void refreshWholesalePrice() {
        if (isWholesale() && product.isMultiSpec()) {
            priceText.setText(String.format(activity.getString(StringRes.text_order_line_reservers), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice()))
                    + " - " + String.format(activity.getString(StringRes.text_order_line_reservers), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMaxPrice())));
            PriceSpanUtils.setPriceSpanText(priceText, true);
        }
    }

    /**
     * Looks up the dialog's own line by the token for value under the current tabs.
     */
    private ProductData findData(String value) {
        String key = getAttrKey(value);
        return selectedItems.get(key);
    }

    /**
     * Returns the first cart line of this product whose combination key equals value, or that has
     * no key at all and so matches any combination; null when the cart is empty or holds none.
     */
    private ProductData findCartData(String value) {
        ShoppingCartManager manager = ShoppingCartManager.getInstance(activity);
        if (manager.getCartList() == null || manager.getCartList().isEmpty()) {
            return null;
        }
        for (ProductData data : manager.getCartList()) {
            if (data.getId() == null || !data.getId().equals(product.getId())) {
                continue;
            }
            if (data.getCustomAttrKey() == null || data.getCustomAttrKey().equals(value)) {
                return data;
            }
        }
        return null;
    }

    private String getAttrKey(String value) {
        return (String) resolveAttrs(value)[0];
    }

    /**
     * Recomputed from the product on every call and written back to the wholesale field.
     */
    private boolean isWholesale() {
        this.wholesale = WholesaleUtils.isWholesaleEnabled(product);
        return wholesale;
    }

    private String getStringRes(int resRes) {
        return activity.getString(resRes);
    }

    /**
     * When a listener is set the dialog does not dismiss itself after confirming; onConfirm is
     * called instead.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Shows a bottom sheet listing the gifts with a live count of checked gift products; the
     * cancel control is hidden, and its whole layout too when totalAmount is negative, so
     * confirming is the only way to continue to the order.
     */
    private void showGiftDialog(final List<Gift> gifts, final String specialOfferId, int totalAmount) {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.module_business_dialog_gift, null);
        final TextView giftCount = view.findViewById(IdRes.gift_top_text);
        TextView confirm = view.findViewById(IdRes.gift_confirm_id);
        TextView cancel = view.findViewById(IdRes.gift_cancel);
        cancel.setVisibility(View.GONE);
        RecyclerView rv_gift_list = view.findViewById(IdRes.gift_rv_list);
        if (totalAmount < 0) {
            view.findViewById(IdRes.gift_cancel_layout).setVisibility(View.GONE);
        }

        GiftAdapter adapter = new GiftAdapter(totalAmount, gifts, null, new GiftProductAdapter.GiftSelectionListener() {
            @Override
            public void onSelectionChanged() {
                giftCount.setText(String.format(activity.getString(StringRes.module_business_gift_count_selected), countGifts(gifts)));
            }
        });
        rv_gift_list.setAdapter(adapter);
        rv_gift_list.setLayoutManager(new LinearLayoutManager(activity));
        giftCount.setText(String.format(activity.getString(StringRes.module_business_gift_count_selected), countGifts(gifts)));
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects every checked gift product, stamping each with its own gift's offer id
                // and this product's id as its bound product, then orders; the sheet is dismissed
                // even when goOrderConfirm stops at the starting amount.
                ArrayList<Gift.GiftProduct> giftDataMap = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty()) {
                        continue;
                    }
                    for (Gift.GiftProduct data : gift.getGiftProducts()) {
                        if (data.isChecked()) {
                            data.setSelectSpecialOfferObjectId(gift.getSpecialOfferObjectId());
                            List<String> bindProductIds = new ArrayList<>();
                            bindProductIds.add(String.valueOf(product.getId()));
                            data.setBindProductId(bindProductIds);
                            giftDataMap.add(data);
                        }
                    }
                }
                goOrderConfirm(giftDataMap);
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    /**
     * Counts checked gift products across all gifts, skipping gifts without products; drives the
     * sheet's header text.
     */
    private int countGifts(List<Gift> gifts) {
        int count = 0;
        for (Gift gift : gifts) {
            if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty()) {
                continue;
            }
            for (Gift.GiftProduct giftProductData : gift.getGiftProducts()) {
                if (giftProductData.isChecked()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Discount for a mall group: each offer group's checked total is recomputed, then the
     * calculator's preferential for its promotions is added.
     */
    private int sumPreferential(CartProductAdapter.MallGroup item) {
        int sum = 0;
        for (CartProductAdapter.OfferGroup group : item.offers) {
            calcChecked(group);
            sum += preferentialCalc.calculate(group.promotions, group.offerTotal).getPreferential();
        }
        return sum;
    }

    /**
     * Wraps one line in an unchecked mall group with a single offer group so refreshTotal can
     * reuse the cart's discount calculation per line; distribution and starting amounts are copied
     * when the line has a mall scope.
     */
    private CartProductAdapter.MallGroup buildGroup(ProductData selected) {
        CartProductAdapter.MallGroup group = new CartProductAdapter.MallGroup();
        group.mallId = selected.getMallId();
        group.mallTitle = selected.getMallTitle();
        group.mallChecked = false;
        group.freightId = selected.getFreightId();
        group.offers = new ArrayList<>();
        group.offers.add(createOfferGroup(selected));
        if (selected.getMallScope() != null) {
            group.hasMallScope = true;
            group.distMoney = selected.getMallScope().getDistMoney();
            group.beginMoney = selected.getMallScope().getBeginMoney();
        }
        return group;
    }

    private CartProductAdapter.OfferGroup createOfferGroup(ProductData selected) {
        CartProductAdapter.OfferGroup offer = new CartProductAdapter.OfferGroup();
        offer.offerId = selected.getSpecialOfferId();
        // The stored offerId is normalized to empty, while the promotion lookup below uses the
        // raw, possibly null, id.
        if (offer.offerId == null) {
            offer.offerId = "";
        }
        offer.products = new ArrayList<>();
        offer.products.add(selected);
        offer.promotions = CartFragmentDataManager.getInstance(activity).getPromotionList(selected.getSpecialOfferId());
        calcChecked(offer);
        return offer;
    }

    /**
     * Sums price plus additional fee times count over checked lines as a long, e.g. 1500 plus 100
     * at count 2 gives 3200; the integral shop price is not used here.
     */
    private void calcChecked(CartProductAdapter.OfferGroup offer) {
        long sum = 0;
        for (ProductData data : offer.products) {
            if (data.isChecked()) {
                sum += (data.getPrice() + data.getAdditionalFee()) * data.getCount();
            }
        }
        offer.offerTotal = sum;
    }
}
