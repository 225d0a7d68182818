/*
 * Runs the purchase of one product from a list or detail screen. loadProduct, reached through
 * bindProduct, reads the product's quantity rules and picks a starting attribute combination. It
 * then opens a bottom attribute dialog, or, when the product has no combinations, validates and
 * adds it straight to the cart. In the dialog the user picks one value per attribute group and
 * steps the quantity, then adds to cart, buys now (through a gift picker when a promotion id is
 * loaded) or, in mode 34, replaces a line of an existing order. The selection lists, selectedAttrs
 * and count are shared by the click handlers and builders, and both adding to cart and buying now
 * run validatePurchase first. Cart lookups read the application-wide cached product list, which
 * syncCart merges from the server; static helpers check an order's products and turn orders into
 * cart payloads.
 */
package app.product.adapter;

import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import app.adapter.GiftListAdapter;
import app.adapter.GiftProductAdapter;

import app.api.ProductApiClient;

import res.R;


import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.CachedProduct;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrValue;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.VipDiscount;
import com.ixdelin.mobile.module.common.widget.FlowLayout;
import com.ixdelin.mobile.module.product.activities.FirstCategoryActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.product.activities.ProductCategoryStyle4CategoryActivity;
import com.ixdelin.mobile.module.product.activities.ProductListFromHomeActivity;
import com.ixdelin.mobile.module.product.activities.ProductPackageActivity;
import com.ixdelin.mobile.module.product.activities.ProductsActivity;
import com.ixdelin.mobile.module.product.activities.SearchActivity;
import com.ixdelin.mobile.module.product.activities.SecondCategoryActivity;
import com.ixdelin.mobile.module.product.fragments.CartFragment;
import com.ixdelin.mobile.module.product.fragments.ProductCategoryFragment;
import com.ixdelin.mobile.module.product.fragments.ProductFragment;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.product.models.PostedProduct;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPurchaseHelper {
    private Context context;
    private Product product;
    /**
     * Level of the signed-in account, created in the constructor; its id is only set when the
     * account holds a positive Integer level id, and validatePurchase tests it against the
     * product's allowed levels.
     */
    private Level level;

    /**
     * Text for product subscripts 1 to 4, empty for any other value; buildProductData copies it
     * into the order line as its label.
     */
    private String subscriptLabel;
    /**
     * Offer object id of the first promotion returned for this product, filled asynchronously by
     * loadPromotion and null until that reply arrives. When non-empty it makes buy-now look up
     * gifts and marks outgoing lines as offer type 3.
     */
    private String promotionId;
    /**
     * Set by loadVipDiscount; when no promotion id is present, an active member discount marks
     * outgoing lines as offer type 4 with memberDiscountId as their offer id.
     */
    private boolean memberDiscountActive;
    private String memberDiscountId;
    /**
     * Flash-sale state, false from the constructor and recomputed on each validatePurchase call;
     * applyCount, the dialog footer and buildProductData read the value left by the last
     * validation.
     */
    private boolean panicActive;
    /**
     * Presell state computed once in loadProduct; it swaps the displayed and ordered price for the
     * presell price.
     */
    private boolean presellActive;
    /**
     * Quantity currently chosen; it starts at minCount, or at initialCount when that is positive,
     * and the dialog moves it in steps of stepCount.
     */
    private int count;
    private int initialCount;
    /**
     * Both are floored at 1 in loadProduct, so the step test in applyCount never takes a remainder
     * by zero.
     */
    private int minCount;
    private int stepCount;

    /**
     * Combination matching attrValues, or null when no combination matches; every buildAttrKey
     * call clears it and looks it up again, so any call that builds a key also refreshes it.
     */
    private ProductAttrs selectedAttrs;
    /**
     * One entry per attribute group in group order: the chosen value text, or the marker
     * "noSelected" once a chip is cleared. attrLabels holds "group:value" (empty when cleared) and
     * attrSelectedIndexes holds the chip index (-1 when cleared). loadAttrs fills the three lists
     * together and chip clicks update them together, so position i refers to the same group in
     * each.
     */
    private ArrayList<String> attrValues = new ArrayList<>();
    private ArrayList<String> attrLabels = new ArrayList<>();
    private ArrayList<Integer> attrSelectedIndexes = new ArrayList<>();
    /**
     * Parallel lists handed to the image viewer: the product cover first, then one image per
     * combination that has one, each with its caption at the same index.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> imageTexts = new ArrayList<>();

    /**
     * Dialog views, null until showAttrDialog binds them; countText lives in the quantity footer
     * and the chip handlers write to it.
     */
    private TextView countText;
    private TextView priceText;
    private TextView stockText;
    private TextView attrText;
    private ImageView coverImage;
    private ImageView previewImage;
    /**
     * Holds one row per attribute group in group order, followed by the quantity footer, so
     * updateAttrEnabled can reach group i as child i.
     */
    private LinearLayout attrContainer;

    private PurchaseListener purchaseListener;

    /**
     * Set by the two-argument constructor; 34 makes loadAttrs preselect from attrIds and turns the
     * dialog's single remaining button into submitPreOrder.
     */
    private int mode;

    private String productCode;
    /**
     * Dot-separated value ids of the combination to preselect in mode 34, e.g. "12.7" for key 12
     * in group 0 and key 7 in group 1.
     */
    private String attrIds;
    /**
     * Order whose line submitPreOrder replaces through updateAttrCart.
     */
    private String orderNumber;

    /**
     * Set at the end of loadAttrs and cleared at the end of showAttrDialog; while it is set,
     * validatePurchase lets a selected combination with zero stock pass its stock check.
     */
    private boolean attrsLoaded;

    /**
     * Behaves like the one-argument constructor and also records the mode; only the value 34
     * changes behaviour in this class.
     */
    public ProductPurchaseHelper(Context context, int type) {
        this(context);
        this.mode = type;
    }

    /**
     * Inflates one group row with a chip per value and appends it to attrContainer. Clicking a
     * selected chip clears the group back to "noSelected", an empty label and index -1. Clicking
     * an unselected chip first deselects its siblings, so each group holds at most one choice.
     * After either case the click looks up the combination again, redraws price, stock and images,
     * and recomputes which chips are enabled.
     */
    private void addAttrGroup(CustomAttr customAttr, int attrIndex) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_product_attr_item, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(customAttr.getText());

        FlowLayout flowLayout = (FlowLayout) layout.findViewById(R.id.attr_flow);

        for (final ProductAttrValue value : customAttr.getVal()) {
            TextView item = (TextView) inflater.inflate(R.layout.dialog_product_attr_item_click, flowLayout, false);
            item.setText(value.getVal());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        attrValues.set(attrIndex, "noSelected");
                        attrLabels.set(attrIndex, "");
                        attrSelectedIndexes.set(attrIndex, -1);
                    } else {
                        for (int index = 0; index < flowLayout.getChildCount(); index++) {
                            flowLayout.getChildAt(index).setSelected(false);
                        }
                        v.setSelected(true);
                        attrValues.set(attrIndex, ((TextView) v).getText().toString());
                        attrLabels.set(attrIndex, customAttr.getText() + ":" + ((TextView) v).getText().toString());
                        attrSelectedIndexes.set(attrIndex, flowLayout.indexOfChild(v));
                    }

                    buildAttrKey();
                    refreshPriceAndStock();
                    // The click does not change count; the quantity is only shown again next to
                    // the new price.
                    countText.setText(String.valueOf(count));
                    updateAttrEnabled();
                }
            });
            flowLayout.addView(item);
        }

        // Restores the chip that loadAttrs preselected; the null check skips an index beyond the
        // chips drawn for this group.
        if (attrSelectedIndexes.get(attrIndex) > -1 && flowLayout.getChildAt(attrSelectedIndexes.get(attrIndex)) != null) {
            flowLayout.getChildAt(attrSelectedIndexes.get(attrIndex)).setSelected(true);
        }

        attrContainer.addView(layout);
    }

    /**
     * Uses validation type 1, so the count already in the cart is added before stock and limit
     * checks. An existing cached line with the same attribute key is updated on the server to its
     * cached count plus the chosen count, e.g. 2 in the cart and 3 chosen sends 5. Otherwise a new
     * line built by buildPostedProducts is posted. Either success refreshes the cart screens and
     * notifies purchaseListener; only a new line shows the prompt toast, and failures show the
     * error toast.
     */
    private void addToCart() {
        if (!validatePurchase(1)) return;

        CachedProduct existing = findCartItem();
        if (existing != null) {
            int newCount = existing.getCount() + count;
            ProductApiClient.getInstance().updateCart(existing.getObjectId(), newCount, true, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody model) {
                    refreshCartFragments();
                    if (purchaseListener != null) {
                        purchaseListener.onPurchased();
                    }
                }

                @Override
                public void onFail(Throwable reason) {
                    MessageUtil.showErrorToast(context, reason);
                }
            });
        } else {
            ProductApiClient.getInstance().addProductToCart(buildPostedProducts(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody response) {
                    MessageUtil.showPromptToast(context);
                    if (purchaseListener != null) {
                        purchaseListener.onPurchased();
                    }
                    refreshCartFragments();
                }

                @Override
                public void onFail(Throwable reason) {
                    MessageUtil.showErrorToast(context, reason);
                }
            });
        }
    }

    /**
     * Greys out chips whose combination has no stock, for products with one or two attribute
     * groups only; more groups, or no groups or combinations, change nothing. Chip positions come
     * from a running counter over product.getCustomAttrs(), so combinations must be ordered to
     * match chip order within each group. Any exception, such as a child that does not exist, is
     * printed and ignored.
     */
    private void updateAttrEnabled() {
        try {
            // 清单一起为空，或者大于两个属性
            if ((product.getCustomAttrs() == null) || (product.getCustomAttrs().isEmpty())) {
                return;
            }
            if ((product.getCustomAttr() == null) || product.getCustomAttr().isEmpty()) {
                return;
            }
            if (product.getCustomAttr().size() > 2) {
                return;
            }
            if (product.getCustomAttr().size() == 1) {
                // One group: every chip whose value differs from the current choice is enabled
                // exactly when its combination has stock; the chosen chip keeps its state, and
                // with nothing chosen all chips are set.
                String attr = attrValues.get(0);
                ViewGroup parent = (ViewGroup) ((FlowLayout) (attrContainer.getChildAt(0).findViewById(R.id.attr_flow)));
                int index = 0;
                for (ProductAttrs productAttrs : product.getCustomAttrs()) {
                    if (!attr.equals(productAttrs.getAttrs().get(0))) {
                        if (productAttrs.getStock() > 0) {
                            parent.getChildAt(index).setEnabled(true);
                        } else {
                            parent.getChildAt(index).setEnabled(false);
                        }
                    }
                    index++;
                }
                return;
            }
            if (product.getCustomAttr().size() == 2) {
                String attr1 = attrValues.get(0);
                String attr2 = attrValues.get(1);
                ViewGroup parent1 = (ViewGroup) ((FlowLayout) (attrContainer.getChildAt(0).findViewById(R.id.attr_flow)));
                ViewGroup parent2 = (ViewGroup) ((FlowLayout) (attrContainer.getChildAt(1).findViewById(R.id.attr_flow)));

                // 情况3:2个都为非空
                if ((!"noSelected".equals(attr1)) && (!"noSelected".equals(attr2))) {
                    // Both chosen: combinations sharing the first value decide, by stock, the
                    // second group's chips in order, skipping the chip of the chosen second value;
                    // combinations sharing the second value decide the first group's chips the
                    // same way. E.g. with Red chosen, the third combination containing Red decides
                    // chip 2 of the second group.
                    int index1 = 0;
                    int index2 = 0;
                    for (ProductAttrs productAttrs : product.getCustomAttrs()) {
                        if (attr1.equals(productAttrs.getAttrs().get(0))) {
                            if (!attr2.equals(productAttrs.getAttrs().get(1))) {
                                if (productAttrs.getStock() > 0) {
                                    parent2.getChildAt(index1).setEnabled(true);
                                } else {
                                    parent2.getChildAt(index1).setEnabled(false);
                                }
                            }
                            index1++;
                        }
                        if (attr2.equals(productAttrs.getAttrs().get(1))) {
                            if (!attr1.equals(productAttrs.getAttrs().get(0))) {
                                if (productAttrs.getStock() > 0) {
                                    parent1.getChildAt(index2).setEnabled(true);
                                } else {
                                    parent1.getChildAt(index2).setEnabled(false);
                                }
                            }
                            index2++;
                        }
                    }
                }
                // 情况2:1个非空
                else if ((!"noSelected".equals(attr1)) && ("noSelected".equals(attr2))) {
                    // Only the first group chosen: its own chips are all enabled again, and the
                    // second group's chips follow the stock of the combinations that start with
                    // the chosen first value.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }
                    int index = 0;
                    for (ProductAttrs productAttrs : product.getCustomAttrs()) {
                        if (attr1.equals(productAttrs.getAttrs().get(0))) {
                            if (productAttrs.getStock() > 0) {
                                parent2.getChildAt(index).setEnabled(true);
                            } else {
                                parent2.getChildAt(index).setEnabled(false);
                            }
                            index++;
                        }
                    }
                } else if (("noSelected".equals(attr1)) && (!"noSelected".equals(attr2))) {
                    // Only the second group chosen: the mirror case, with the first group's chips
                    // following the stock of the combinations ending in the chosen second value.
                    for (int i = 0; i < parent2.getChildCount(); i++) {
                        parent2.getChildAt(i).setEnabled(true);
                    }
                    int index = 0;
                    for (ProductAttrs productAttrs : product.getCustomAttrs()) {
                        if (attr2.equals(productAttrs.getAttrs().get(1))) {
                            if (productAttrs.getStock() > 0) {
                                parent1.getChildAt(index).setEnabled(true);
                            } else {
                                parent1.getChildAt(index).setEnabled(false);
                            }
                            index++;
                        }
                    }
                }
                // 情况1:2个都为空
                else {
                    // Nothing chosen in either group: every chip is enabled regardless of stock.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }
                    for (int j = 0; j < parent2.getChildCount(); j++) {
                        parent2.getChildAt(j).setEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type 3 (buy now) checks the requested count alone, other types add the count already in the cart
    private boolean validatePurchase(int type) {
        // A visitor is sent to login and the purchase stops before any other check.
        if (AccountManager.getInstance().needLogin(context)) {
            LoginNavigator.loginWithVisitorCheck(context);
            return false;
        }

        // Starts an asynchronous cart refresh through a fresh helper; the lookups below read the
        // cache as it stands at this moment.
        new ProductPurchaseHelper(context).syncCart();

        // Attributes exist but no combination was resolved, so the toast names the groups still
        // unchosen or quotes the current choice.
        if ((selectedAttrs == null) && (product.getCustomAttr() != null) && (!product.getCustomAttr().isEmpty())) {
            MessageUtil.showToastText(context, buildSelectedAttrText());
            return false;
        }

        long now = System.currentTimeMillis();
        // Flash sale counts as active when its switch is on, promotion type is 0, panic status is
        // not 2, units remain and the end time is still ahead. The start time is not part of this
        // value; the quantity checks below test it separately.
        panicActive = product.isPanicSwitch()
            && product.getPromotionType() == 0
            && product.getPanicStatus() != 2
            && product.getPanicCount() > 0
            && now < product.getPanicEnd();

        CachedProduct existing = findCartItem();
        // E.g. 2 already in the cart and 3 chosen gives 5 for adding to cart but 3 for buy now.
        int requestedCount = (existing == null || type == 3) ? count : (count + existing.getCount());
        boolean canPurchase = true;

        boolean levelOk = true;
        // When the product restricts buying by level, the account's level must be in its list; a
        // failure skips every quantity check and shows the level dialog instead.
        if (product.hasLevels() && product.isLevelSwitch()) {
            levelOk = level != null && product.contain(level);
        }

        if (levelOk) {
            // A started flash sale replaces stock control and the purchase limit: the quantity
            // must fit both the units left and the per-user limit.
            if (panicActive && product.getPanicCount() > 0 && System.currentTimeMillis() > product.getPanicBegin()) {
                if (requestedCount > product.getPanicCount()) {
                    MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_1);
                    canPurchase = false;
                } else if (requestedCount > product.getSingleUserLimitCount()) {
                    String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getSingleUserLimitCount());
                    MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
                    canPurchase = false;
                }
            } else if (product.getStockControl() == 1) {
                // Stock-controlled product: the resolved combination's stock is used when there is
                // one, otherwise the product's overall stock; zero stock, a quantity above stock
                // and a quantity above the purchase limit are refused in that order.
                if (selectedAttrs != null) {
                    // Zero stock on the combination is only refused while attrsLoaded is false; no
                    // other rule in this branch runs for it.
                    if (selectedAttrs.getStock() == 0) {
                        if (!attrsLoaded) {
                            MessageUtil.showToastRes(context, R.string.no_product_reason_1);
                            canPurchase = false;
                        }
                    } else if (requestedCount > selectedAttrs.getStock()) {
                        MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_1);
                        canPurchase = false;
                    } else if (product.isLimitBuy() && requestedCount > product.getLimitBuyNumber()) {
                        String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getLimitBuyNumber());
                        MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
                        canPurchase = false;
                    }
                } else {
                    if (product.getStock() == 0) {
                        MessageUtil.showToastRes(context, R.string.no_product_reason_1);
                        canPurchase = false;
                    } else if (requestedCount > product.getStock()) {
                        MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_1);
                        canPurchase = false;
                    } else if (product.isLimitBuy() && requestedCount > product.getLimitBuyNumber()) {
                        String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getLimitBuyNumber());
                        MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
                        canPurchase = false;
                    }
                }
            } else if (product.isLimitBuy() && requestedCount > product.getLimitBuyNumber()) {
                String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getLimitBuyNumber());
                MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
                canPurchase = false;
            }
        } else {
            // Config value 1 offers a button that opens the level-upgrade page through the app's
            // web scheme URI; any other value shows a plain notice with the allowed levels.
            if (context.getResources().getInteger(R.integer.level_buy_mode) == 1) {
                String message = String.format(context.getResources().getString(R.string.product_level_no_product_reason_de), product.getLevelsText());
                new AlertDialog.Builder(context)
                    .setTitle(R.string.prompt_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.up_level, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(context.getString(R.string.web_page_scheme) + "://module.account.levelbuy"));
                            intent.setAction("ixdelin.action.goto");
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            } else {
                new AlertDialog.Builder(context)
                    .setTitle(R.string.prompt_title)
                    .setMessage(String.format(context.getString(R.string.product_level_no_product_reason), product.getLevelsText()))
                    .setPositiveButton(R.string.ok, null)
                    .show();
            }
            canPurchase = false;
        }

        // With both config switches at 0, a product passes only when it permits points exchange at
        // a scale of exactly 100; otherwise it is refused.
        if (canPurchase && context.getResources().getInteger(R.integer.product_is_allow_buy_mode) == 0
            && context.getResources().getInteger(R.integer.product_is_allow_integral) == 0
            && (!product.isIntegralExchangePermit() || product.getIntegralExchangeScale() != 100)) {
            MessageUtil.showToastRes(context, R.string.no_product_reason_5);
            canPurchase = false;
        }

        // The 9999 cap per line is checked last, after every other rule has passed.
        if (canPurchase && requestedCount > 9999) {
            String prompt = context.getString(R.string.product_order_max_single_prompt);
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
            canPurchase = false;
        }

        return canPurchase;
    }

    /**
     * Builds the attribute summary. If any group is still "noSelected", it returns the select
     * prompt followed by the names of those groups; otherwise the already-chosen prompt followed
     * by each value in quotes, e.g. prompt + ' "Red" "L"'. An exception, such as an index past the
     * product's group list, is printed and the text built so far is returned.
     */
    private String buildSelectedAttrText() {
        if (attrValues == null) {
            return "";
        }

        String text = "";
        try {
            if (attrValues.contains("noSelected")) {
                text = context.getString(R.string.select_attr_prompt);
                for (int i = 0; i < attrValues.size(); i++) {
                    if ("noSelected".equals(attrValues.get(i))) {
                        text = text + " " + product.getCustomAttr().get(i).getText();
                    }
                }
            } else {
                text = context.getString(R.string.already_prompt);
                for (int i = 0; i < attrValues.size(); i++) {
                    text = text + " \"" + attrValues.get(i) + "\"";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns the first cached line for this product whose attribute key is null or equals the
     * current key, or null. Building the key here also looks up selectedAttrs again as a side
     * effect.
     */
    private CachedProduct findCartItem() {
        List<CachedProduct> items = CommonLibApp.getInstance().getCachedProducts();
        for (CachedProduct item : items) {
            if (item.getProductId() == Integer.valueOf(product.getId())) {
                if (item.getCustomAttrKey() == null || item.getCustomAttrKey().equals(buildAttrKey())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches a server cart item to a cached line by product id, accepting any cached key when the
     * item's key is null.
     */
    private CachedProduct findMatchingCartProduct(CartProductItem item) {
        for (CachedProduct cached : CommonLibApp.getInstance().getCachedProducts()) {
            if (cached.getProductId() == item.getProductId()) {
                if (item.getCustomAttrKey() == null || item.getCustomAttrKey().equals(cached.getCustomAttrKey())) {
                    return cached;
                }
            }
        }
        return null;
    }

    /**
     * Every cached line of one product id, across all attribute keys; an empty list when there are
     * none.
     */
    private List<CachedProduct> findCachedProducts(int productId) {
        List<CachedProduct> list = new ArrayList<>();
        for (CachedProduct item : CommonLibApp.getInstance().getCachedProducts()) {
            if (item.getProductId() == productId) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Counts ticked gift products across all groups, skipping groups with no products; the gift
     * dialog shows this number in its title.
     */
    private int countCheckedGifts(List<Gift> gifts) {
        int count = 0;
        for (Gift gift : gifts) {
            if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty()) {
                continue;
            }
            for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                if (giftProduct.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    // Resolves the selected attribute combination and returns its ids joined by "."
    private String buildAttrKey() {
        // Cleared first, so any early return below leaves no combination selected.
        selectedAttrs = null;
        if (attrValues.isEmpty()) {
            return "";
        }

        ProductAttrs target = new ProductAttrs();
        String keyText = "";
        for (String value : attrValues) {
            keyText = keyText + value + ",";
        }

        if ((product.getCustomAttrs() == null) || (product.getCustomAttrs().size() == 0)) {
            return "";
        }

        keyText = keyText.substring(0, keyText.length() - 1);
        target.setAttrs(attrValues);
        // indexOf compares with ProductAttrs.equals against a probe holding only the value list.
        int index = product.getCustomAttrs().indexOf(target);
        if ((index < 0) || (index >= product.getCustomAttrs().size())) {
            return "";
        }

        // E.g. a matched combination with ids 12 and 7 yields the key "12.7".
        selectedAttrs = product.getCustomAttrs().get(index);
        MessageUtil.logTrace("mProductAttrs : " + selectedAttrs);
        String key = "";
        for (String id : selectedAttrs.getIds()) {
            key = key + id + ".";
        }
        return key.substring(0, key.length() - 1);
    }

    /**
     * Checks that an order's products can still be fetched. It collects the distinct product ids,
     * requests them, and calls the listener only when at least as many products come back as ids
     * were sent. A shorter reply shows the bad-product toast when empty and the no-product toast
     * otherwise. A null order, item list or listener returns at once, and a failed request does
     * nothing.
     */
    public static void checkOrderStock(Context context, Order orderData, final StockCheckListener listener) {
        if ((orderData == null) || (orderData.getItems() == null) || (listener == null)) {
            return;
        }

        final ArrayList<Integer> ids = new ArrayList<>();
        for (Item item : orderData.getItems()) {
            // Ids are deduplicated so two lines of one product count once against the reply size.
            if (!ids.contains((int) item.getProductId())) {
                ids.add((int) item.getProductId());
            }
        }

        ProductApiClient.getInstance().getProductListByIds(ids, new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> model) {
                if ((model == null) || (model.getResults() == null)) {
                    MessageUtil.showToastRes(context, R.string.confirm_pay_bad_product);
                    return;
                }
                if (model.getResults().size() < ids.size()) {
                    if (model.getResults().size() == 0) {
                        MessageUtil.showToastRes(context, R.string.confirm_pay_bad_product);
                    } else {
                        MessageUtil.showToastRes(context, R.string.confirm_pay_no_product);
                    }
                } else {
                    listener.onStockChecked();
                }
            }

            @Override
            public void onFail(Throwable reason) {
            }
        });
    }

    /**
     * Turns an order's non-gift items into cart payloads, keeping count, price, title, icon, offer
     * fields and points data. A missing or empty attribute key becomes "", and attribute text is
     * set only when non-empty. Items that are not the master product carry the order's activity
     * package fee. The order must not be null; an order without items gives an empty list.
     */
    public static ArrayList<PostedProduct> toPostedProducts(Order orderData) {
        ArrayList<PostedProduct> products = new ArrayList<>();
        if (orderData.getItems() == null) {
            return products;
        }

        for (Item item : orderData.getItems()) {
            if (item.isGift()) {
                continue;
            }

            PostedProduct product = new PostedProduct();
            product.setProductId((int) item.getProductId());
            if ((item.getCustomAttrKey() != null) && (item.getCustomAttrKey().length() > 0)) {
                product.setCustomAttrKey(item.getCustomAttrKey());
            } else {
                product.setCustomAttrKey("");
            }
            if ((item.getCustomAttrInfo() != null) && (item.getCustomAttrInfo().length() > 0)) {
                product.setAttrText(item.getCustomAttrInfo());
            }
            product.setCount(item.getCount());
            product.setPrice(item.getPrice());
            product.setTitle(item.getTitle());
            product.setProductIcon(item.getCoverIcon());
            product.setSpecialOfferType(item.getSpecialOfferType());
            product.setMasterProduct(item.isMasterProduct());
            product.setSpecialOfferId(item.getSpecialOfferId());
            product.setIntegralShopFlag(orderData.isIntegralShopFlag());
            product.setIntegralShopAmount(item.getIntegralShopAmount());

            if (!item.isMasterProduct()) {
                product.setActivityPackagePrice(orderData.getActivityPackageFee());
            }
            products.add(product);
        }
        return products;
    }

    /**
     * Wraps one chosen gift as an order line: count 1, offer type 3 under the given condition id,
     * the gift's spec as its key, its limit as the purchase limit, and this product's freight id.
     */
    private ProductData toGiftData(Gift.GiftProduct giftProduct, String conditionId) {
        ProductData productData = new ProductData();
        productData.setGift(true);
        productData.setGiftId(giftProduct.getId());
        productData.setSpecialOfferId(conditionId);
        productData.setImageUrl(giftProduct.getProductCoverIcon());
        productData.setCustomAttrKey(giftProduct.getProductSpec());
        productData.setLimitBuyNumber(giftProduct.getLimit());
        productData.setId(String.valueOf(giftProduct.getProductId()));
        productData.setStock(giftProduct.getStock());
        productData.setTitle(giftProduct.getProductTitle());
        productData.setUnit(giftProduct.getUnit());
        productData.setAttrContent(giftProduct.getProductSpecDesc());
        productData.setFreightId(product.getFreightId());
        productData.setValid(true);
        productData.setCount(1);
        productData.setSpecialOfferType(3);
        return productData;
    }

    /**
     * Accepts a quantity from the plus button or the number dialog. Values above 9999, below
     * minCount or off the step grid are refused with a toast and count is left alone; e.g. min 2
     * and step 3 accept 2, 5 and 8 but refuse 6, since (6 − 2) % 3 = 1. An accepted value is
     * stored first, and the flash-sale, stock or limit checks may then take one step back off it.
     */
    private void applyCount(int newCount) {
        if (newCount > 9999) {
            String prompt = context.getString(R.string.product_order_max_single_prompt);
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
            return;
        }

        if (newCount < minCount || ((newCount - minCount) % stepCount) != 0) {
            MessageUtil.showToastText(context, String.format(context.getString(R.string.buy_product_not_step), minCount, stepCount));
            return;
        }

        count = newCount;
        // A started flash sale checks only the units left and a positive per-user limit; stock
        // control and the purchase limit are skipped.
        if (panicActive && product.getPanicCount() > 0 && System.currentTimeMillis() > product.getPanicBegin()) {
            if (newCount > product.getPanicCount()) {
                // One step is taken off the new value; for a plus-button press this restores the
                // previous count, e.g. 4 + 2 = 6 over 5 units left goes back to 4.
                count -= stepCount;
                MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_1);
                return;
            }
            if (product.getSingleUserLimitCount() > 0 && newCount > product.getSingleUserLimitCount()) {
                count -= stepCount;
                String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getSingleUserLimitCount());
                MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
                return;
            }
            countText.setText(String.valueOf(count));
            return;
        }

        if (product.getStockControl() == 1) {
            // The resolved combination's stock takes priority over the product's overall stock.
            int stockLimit = selectedAttrs == null ? product.getStock() : selectedAttrs.getStock();
            if (newCount > stockLimit) {
                count -= stepCount;
                MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_1);
                return;
            }
        }

        // A purchase limit of zero or less counts as no limit.
        if (!product.isLimitBuy() || product.getLimitBuyNumber() <= 0 || newCount <= product.getLimitBuyNumber()) {
            countText.setText(String.valueOf(count));
        } else {
            count -= stepCount;
            String prompt = String.format(context.getString(R.string.product_order_max_buy_prompt), product.getLimitBuyNumber());
            MessageUtil.showToastText(context, PriceSpanUtils.replaceUnitPlaceholder(context, prompt, product.getUnit()));
        }
    }

    /**
     * Marks every item of the bundle with offer type 5 and moves the master product to index 0 of
     * the bundle's own list; if several items are flagged master, the last one found is moved.
     */
    private void moveMasterToFront(CartBlock bundle) {
        CartProductItem master = null;
        for (CartProductItem item : bundle.getProducts()) {
            item.setSpecialOfferType(5);
            if (item.isMasterProduct()) {
                master = item;
            }
        }
        if (master != null) {
            bundle.getProducts().remove(master);
            bundle.getProducts().add(0, master);
        }
    }

    /**
     * Seeds the three selection lists with one entry per value of a starting combination, builds
     * the image viewer lists, sets attrsLoaded and resolves selectedAttrs. A product without
     * combinations returns at once, leaving the lists empty. The selection lists are only appended
     * to here, never cleared.
     */
    private void loadAttrs() {
        ArrayList<ProductAttrs> items = product.getCustomAttrs();
        if ((items == null) || items.isEmpty()) {
            return;
        }

        // Mode 34 splits attrIds on dots and finds the combination with those ids through an
        // ids-only probe. In each group it marks the chip whose key equals that group's id, e.g.
        // "12.7" marks key 12 in group 0 and key 7 in group 1; when no key matches, chip 0 is
        // marked.
        if (mode == 34) {
            ProductAttrs target = new ProductAttrs();
            String[] ids = attrIds.split("\\.");
            target.setIds(new ArrayList<>(Arrays.asList(ids)));
            int index = 0;
            for (String value : items.get(items.indexOf(target)).getAttrs()) {
                List<ProductAttrValue> values = product.getCustomAttr().get(index).getVal();
                int selectIndex = 0;
                for (int i = 0; i < values.size(); i++) {
                    if (values.get(i).getKey().equals(ids[index])) {
                        selectIndex = i;
                    }
                }
                attrSelectedIndexes.add(selectIndex);
                attrValues.add(value);
                attrLabels.add(product.getCustomAttr().get(index).getText() + ":" + value);
                index++;
            }
        } else {
            // Other modes start from the first combination's values and mark chip 0 in every
            // group.
            int index = 0;
            for (String value : items.get(0).getAttrs()) {
                attrSelectedIndexes.add(0);
                attrValues.add(value);
                attrLabels.add(product.getCustomAttr().get(index).getText() + ":" + value);
                index++;
            }
        }
        MessageUtil.logTrace("mAttrTextList : " + attrValues);
        MessageUtil.logTrace("mAttrContentList : " + attrLabels);

        // The cover comes first under the detail caption, then each combination with an image,
        // captioned by its quoted values, e.g. '"Red" "L" ', or by the detail caption when it has
        // no values.
        imageUrls.clear();
        imageTexts.clear();
        imageUrls.add(product.getCoverIcon());
        imageTexts.add(context.getString(R.string.product_detail));
        for (ProductAttrs pa : items) {
            if (!TextUtils.isEmpty(pa.getImage())) {
                imageUrls.add(pa.getImage());
                if ((pa.getAttrs() != null) && (pa.getAttrs().size() > 0)) {
                    String temp = "";
                    for (String attr : pa.getAttrs()) {
                        temp = temp + "\"" + attr + "\" ";
                    }
                    imageTexts.add(temp);
                } else {
                    imageTexts.add(context.getString(R.string.product_detail));
                }
            }
        }

        // showAttrDialog clears attrsLoaded again once the dialog is built.
        attrsLoaded = true;
        buildAttrKey();
    }

    /**
     * Reports whether the configured tag string contains the digit of an offer type from 1 to 5;
     * other types, or an empty config, give false. It is a substring test, so the config "135"
     * enables types 1, 3 and 5.
     */
    public static boolean containsTagNumber(Context context, int specialOfferType) {
        String labelConfig = context.getResources().getString(R.string.xml_tag_number);
        if (TextUtils.isEmpty(labelConfig)) {
            return false;
        }

        switch (specialOfferType) {
            case 1:
                return labelConfig.contains(String.valueOf(1));
            case 2:
                return labelConfig.contains(String.valueOf(2));
            case 3:
                return labelConfig.contains(String.valueOf(3));
            case 4:
                return labelConfig.contains(String.valueOf(4));
            case 5:
                return labelConfig.contains(String.valueOf(5));
            default:
                return false;
        }
    }

    /**
     * Shows a bottom sheet of gift groups, titled with the number of ticked gifts, which the
     * adapter's selection callback keeps current. conditionLimit is passed to the adapter, and a
     * negative value also hides the divider. Pressing close turns every ticked gift into an order
     * line under conditionId and passes them to buyGifts, which validates and opens order
     * confirmation.
     */
    private void showGiftDialog(final List<Gift> gifts, final String conditionId, int conditionLimit) {
        if ((gifts == null) || gifts.isEmpty()) {
            return;
        }

        final BottomSheetDialog giftDialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.product_detail_gift_dialog, null);
        final TextView titleText = (TextView) dialogView.findViewById(R.id.gift_title);
        TextView closeButton = (TextView) dialogView.findViewById(R.id.close);
        TextView subTitleText = (TextView) dialogView.findViewById(R.id.sub_title);
        subTitleText.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);

        if (conditionLimit < 0) {
            dialogView.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        recyclerView.setAdapter(new GiftListAdapter(conditionLimit, gifts, null, new GiftProductAdapter.OnGiftSelectedListener() {
            @Override
            public void onSelectionChanged() {
                titleText.setText(String.format(context.getString(R.string.product_gift), countCheckedGifts(gifts)));
            }
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        titleText.setText(String.format(context.getString(R.string.product_gift), countCheckedGifts(gifts)));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductData> selected = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() == null || gift.getGiftProducts().isEmpty()) {
                        continue;
                    }
                    for (Gift.GiftProduct product : gift.getGiftProducts()) {
                        if (product.isChecked()) {
                            selected.add(toGiftData(product, conditionId));
                        }
                    }
                }
                buyGifts(selected);
            }
        });

        giftDialog.setContentView(dialogView);
        giftDialog.show();
    }

    /**
     * Tells the cart-aware screens that are present to reload: the cart, product and category
     * fragments looked up by tag, and the host activity when it is one of the listed screen types.
     * A context that is not an AppCompatActivity gets no refresh.
     */
    private void refreshCartFragments() {
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            CartFragment cartFragment = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag(context.getString(R.string.cart_fragment));
            if (cartFragment != null) {
                cartFragment.refreshCart();
            }
            ProductFragment mainFragment = (ProductFragment) activity.getSupportFragmentManager().findFragmentByTag(context.getString(R.string.product_main_fragment));
            if (mainFragment != null) {
                mainFragment.refreshCartCount();
            }
            ProductCategoryFragment categoryFragment = (ProductCategoryFragment) activity.getSupportFragmentManager().findFragmentByTag(context.getString(R.string.product_category_fragment));
            if (categoryFragment != null) {
                categoryFragment.refreshCartCount();
            }

            if (context instanceof FirstCategoryActivity) {
                ((FirstCategoryActivity) context).refreshCartCount();
            }
            if (context instanceof ProductListFromHomeActivity) {
                ((ProductListFromHomeActivity) context).refreshCartCount();
            }
            if (context instanceof ProductsActivity) {
                ((ProductsActivity) context).refreshCartCount();
            }
            if (context instanceof SearchActivity) {
                ((SearchActivity) context).refreshCartCount();
            }
            if (context instanceof SecondCategoryActivity) {
                ((SecondCategoryActivity) context).refreshCartCount();
            }
            if (context instanceof ProductPackageActivity) {
                ((ProductPackageActivity) context).refreshCartCount();
            }
            if (context instanceof ProductCategoryStyle4CategoryActivity) {
                ((ProductCategoryStyle4CategoryActivity) context).refreshCartCount();
            }
        }
    }

    /**
     * Redraws the dialog header from the current selection: attribute summary, cover and preview
     * image, price and stock. The combination's image is used, or the product cover when it has
     * none, scaled to 70 by 70. With a combination, the price starts at its level-discounted
     * price, becomes the presell price when presell is active and that price is positive, and the
     * points price for points products; without one, the product's own values are used the same
     * way.
     */
    private void refreshPriceAndStock() {
        if (attrText != null) {
            attrText.setText(buildSelectedAttrText());
        }
        if (priceText != null) {
            // Images load only when priceText is bound, that is after showAttrDialog has found the
            // views.
            String imageUrl = selectedAttrs != null ? selectedAttrs.getImage() : "";
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = product.getCoverIcon();
            }
            ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, ImageUrlUtils.addHttpScheme(imageUrl), 70, 70))
                .sizeAll(R.drawable.common_default_image)
                .cacheInMemory(true)
                .into(coverImage);
            ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, ImageUrlUtils.addHttpScheme(imageUrl), 70, 70))
                .sizeAll(R.drawable.common_default_image)
                .cacheInMemory(true)
                .into(previewImage);
        }

        if (stockText != null) {
            stockText.setVisibility(View.VISIBLE);
        }

        if (selectedAttrs != null) {
            long price = selectedAttrs.getPrice();
            priceText.setText(String.format(context.getString(R.string.product_price_unit),
                PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), price))));

            if (selectedAttrs.getPresellPrice() > 0 && presellActive) {
                price = selectedAttrs.getPresellPrice();
                priceText.setText(String.format(context.getString(R.string.product_presell_price_des), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setDecimalPartSpan(priceText, 0.7f, false);
            }

            if (product.isIntegralShopFlag()) {
                priceText.setText(String.format(context.getString(R.string.product_price_unit), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getIntegralShopPrice())));
            }

            // The final text is built from the points flag and amount together with whichever
            // price applies, then masked when prices are set to be hidden.
            PriceSpanUtils.setPriceText(priceText, product.isIntegralShopFlag(), selectedAttrs.getIntegralShopAmount(),
                product.isIntegralShopFlag() ? selectedAttrs.getIntegralShopPrice() : price);
            PriceSpanUtils.maskPriceIfHidden(priceText);

            // Stock is shown as a count, or as the sold-out text at zero, only for
            // stock-controlled products; otherwise the stock view is hidden.
            if (product.getStockControl() == 1) {
                if (selectedAttrs.getStock() == 0) {
                    stockText.setText(R.string.no_product_reason_1);
                } else {
                    stockText.setText(String.format(context.getString(R.string.product_stock_unit), selectedAttrs.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(stockText, product.getUnit());
                }
            } else {
                stockText.setVisibility(View.INVISIBLE);
            }
        } else {
            long price = product.getPrice();
            priceText.setText(String.format(context.getString(R.string.product_price_unit),
                PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), price))));

            if (presellActive) {
                price = product.getPresell().getPresellPrice();
                priceText.setText(String.format(context.getString(R.string.product_presell_price_des), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setDecimalPartSpan(priceText, 0.7f, false);
            }

            PriceSpanUtils.setPriceText(priceText, product.isIntegralShopFlag(), product.getIntegralShopAmount(),
                product.isIntegralShopFlag() ? product.getIntegralShopPrice() : price);
            PriceSpanUtils.maskPriceIfHidden(priceText);

            if (product.getStockControl() == 1) {
                if (product.getStock() == 0) {
                    stockText.setText(R.string.no_product_reason_1);
                } else {
                    stockText.setText(String.format(context.getString(R.string.product_stock_unit), product.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(stockText, product.getUnit());
                }
            } else {
                stockText.setVisibility(View.INVISIBLE);
            }
            stockText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Merges server cart blocks into the cache. Items with no cached match become new entries, and
     * matched items add their count onto the cached entry, e.g. a cached line of 2 and a server
     * item of 3 for the same product and key leaves the cached line at 5. Only the new entries are
     * handed to updateCachedProducts.
     */
    private void syncCartBlocks(List<CartBlock> cartBlocks) {
        ArrayList<CachedProduct> products = new ArrayList<>();
        for (CartBlock bundle : cartBlocks) {
            for (CartProductItem item : bundle.getProducts()) {
                CachedProduct existing = findMatchingCartProduct(item);
                if (existing == null) {
                    products.add(toCachedProduct(item));
                } else {
                    existing.setCount(existing.getCount() + item.getCount());
                }
            }
        }
        CommonLibApp.getInstance().updateCachedProducts(products);
    }

    /**
     * Builds and shows the attribute dialog. The view fields are bound before
     * refreshPriceAndStock, and attrContainer before the groups are added, so the chip handlers
     * and updateAttrEnabled find their views. Group rows are added before the quantity footer, so
     * child i of the container is group i. Mode 34 hides buy-now and relabels the cart button,
     * which then calls submitPreOrder instead of addToCart.
     */
    private void showAttrDialog() {
        final Dialog dialog = new Dialog(context, R.style.prompt_dialog_theme);
        dialog.setContentView(R.layout.product_detail_attr_dialog);

        if (34 == mode) {
            dialog.findViewById(R.id.custom_btn_show_buy_now).setVisibility(View.GONE);
            ((Button) dialog.findViewById(R.id.custom_btn_show_added_cart)).setText(context.getString(R.string.add_to_car));
        }

        dialog.findViewById(R.id.custom_btn_show_added_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (34 == mode) {
                    submitPreOrder();
                } else {
                    addToCart();
                }
                dialog.dismiss();
            }
        });

        // Buy-now: with a promotion id, the current count and price are sent to fetch gift groups.
        // Groups that contain products open the gift picker, while no gifts or a failed request
        // fall through to buyNow. The attribute dialog is dismissed at once, before the reply
        // arrives.
        dialog.findViewById(R.id.custom_btn_show_buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().needLogin(context)) {
                    LoginNavigator.loginWithVisitorCheck(context);
                } else if (!TextUtils.isEmpty(promotionId)) {
                    ProductCalcData calcData = new ProductCalcData();
                    calcData.setCount(count);
                    if (selectedAttrs != null) {
                        calcData.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), selectedAttrs.getPrice()));
                    } else {
                        calcData.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice()));
                    }
                    calcData.setProductId(Integer.valueOf(product.getId()));

                    // The order amount becomes the gift dialog's limit, e.g. count 3 at price 1500
                    // gives 4500; the cast to int drops any fraction.
                    final int totalAmount = (int) (calcData.getCount() * calcData.getPrice());
                    ProductApiClient.getInstance().getGiftProductsByProductDetail(calcData, new ApiCallbacks.ApiCallback<List<Gift>>() {
                        @Override
                        public void onSuccess(List<Gift> gifts) {
                            if (gifts == null || gifts.isEmpty()) {
                                buyNow();
                                return;
                            }
                            List<Gift> filtered = new ArrayList<>();
                            for (Gift gift : gifts) {
                                if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                                    filtered.add(gift);
                                }
                            }
                            if (!filtered.isEmpty()) {
                                showGiftDialog(filtered, promotionId, totalAmount);
                            } else {
                                buyNow();
                            }
                        }

                        @Override
                        public void onFail(Throwable reason) {
                            buyNow();
                        }
                    });
                } else {
                    buyNow();
                }
                dialog.dismiss();
            }
        });

        coverImage = (ImageView) dialog.findViewById(R.id.product_cover);
        previewImage = (ImageView) dialog.findViewById(R.id.product_preview);
        priceText = (TextView) dialog.findViewById(R.id.product_price);
        stockText = (TextView) dialog.findViewById(R.id.product_stock);
        attrText = (TextView) dialog.findViewById(R.id.product_attr);

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens on the combination's image when it is in the list, and on the
                // cover at index 0 otherwise.
                int position = selectedAttrs != null ? imageUrls.indexOf(selectedAttrs.getImage()) : 0;
                if (position < 0) {
                    position = 0;
                }

                Intent imageIntent = new Intent(context, ImageSlideViewerActivity.class);
                imageIntent.putStringArrayListExtra("pics", imageUrls);
                imageIntent.putStringArrayListExtra("texts", imageTexts);
                imageIntent.putExtra("show_number", true);
                imageIntent.putExtra("position", position);

                // The casts require the context to be an Activity for the shared-element
                // transition.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, coverImage, context.getString(R.string.transition_product_image));
                ActivityCompat.startActivity((Activity) context, imageIntent, options.toBundle());
            }
        });

        refreshPriceAndStock();

        attrContainer = (LinearLayout) dialog.findViewById(R.id.attr_container);
        int index = 0;
        for (CustomAttr customAttr : product.getCustomAttr()) {
            addAttrGroup(customAttr, index++);
        }
        updateAttrEnabled();

        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.product_detail_add_count, null);
        ImageButton decreaseButton = (ImageButton) footerView.findViewById(R.id.add_count_sub);
        ImageButton addButton = (ImageButton) footerView.findViewById(R.id.add_count_add);
        countText = (TextView) footerView.findViewById(R.id.count);
        countText.setText(String.valueOf(count));
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showNumberDialog(context, count, new DialogHelper.NumberConfirmListener() {
                    @Override
                    public void onNumberConfirmed(int value) {
                        applyCount(value);
                    }
                });
            }
        });

        // The limit caption shows the per-user limit during a started flash sale, and otherwise
        // the purchase limit when it is positive.
        TextView limitText = (TextView) footerView.findViewById(R.id.product_limit_buy);
        if (panicActive && product.getPanicCount() > 0 && System.currentTimeMillis() > product.getPanicBegin()) {
            if (product.getSingleUserLimitCount() > 0) {
                limitText.setText(String.format(context.getString(R.string.limit_buy), product.getSingleUserLimitCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(limitText, product.getUnit());
            }
        } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            limitText.setText(String.format(context.getString(R.string.limit_buy), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(limitText, product.getUnit());
        }

        // Steps down by one step but never below minCount, showing the step rule at the floor;
        // lowering needs no stock or limit check.
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count -= stepCount;
                if (count < minCount) {
                    count = minCount;
                    MessageUtil.showToastText(context, String.format(context.getString(R.string.buy_product_not_step), minCount, stepCount));
                }
                countText.setText(String.valueOf(count));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCount(count + stepCount);
            }
        });

        attrContainer.addView(footerView);

        // The dialog sits at the bottom and spans the display width; the width is applied to the
        // window after show.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = display.getWidth();
        dialog.show();
        window.setAttributes(params);

        // Clearing attrsLoaded here makes later validations refuse a selected combination with
        // zero stock.
        attrsLoaded = false;
    }

    /**
     * Validates as buy now, puts the main product line at index 0 ahead of the gifts, and sends
     * the whole list to order confirmation.
     */
    private void buyGifts(ArrayList<ProductData> productDataList) {
        if (!validatePurchase(3)) return;

        productDataList.add(0, buildProductData(count));
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("product_data_list", productDataList);
        context.startActivity(intent);
    }

    /**
     * Sends one order line for the current selection and count to order confirmation after buy-now
     * validation.
     */
    private void buyNow() {
        if (!validatePurchase(3)) {
            return;
        }

        ProductData productData = buildProductData(count);
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data", productData);
        context.startActivity(intent);
    }

    /**
     * Copies a server cart item field by field into a cache entry, keeping its server object id.
     */
    public CachedProduct toCachedProduct(CartProductItem cartProductItem) {
        CachedProduct cachedProduct = new CachedProduct();
        cachedProduct.setAttrText(cartProductItem.getAttrText());
        cachedProduct.setConditionsAmount(cartProductItem.getConditionsAmount());
        cachedProduct.setCount(cartProductItem.getCount());
        cachedProduct.setCustomAttrKey(cartProductItem.getCustomAttrKey());
        cachedProduct.setFreightId(cartProductItem.getFreightId());
        cachedProduct.setGift(cartProductItem.isGift());
        cachedProduct.setGiftId(cartProductItem.getGiftId());
        cachedProduct.setMasterProduct(cartProductItem.isMasterProduct());
        cachedProduct.setPrice(cartProductItem.getPrice());
        cachedProduct.setProductIcon(cartProductItem.getProductIcon());
        cachedProduct.setProductId(cartProductItem.getProductId());
        cachedProduct.setSpecialOfferId(cartProductItem.getSpecialOfferId());
        cachedProduct.setSpecialOfferType(cartProductItem.getSpecialOfferType());
        cachedProduct.setTitle(cartProductItem.getTitle());
        cachedProduct.setObjectId(cartProductItem.getObjectId());
        cachedProduct.setIntegralShopFlag(cartProductItem.isIntegralShopFlag());
        cachedProduct.setIntegralShopAmount(cartProductItem.getIntegralShopAmount());
        cachedProduct.setIntegralShopPrice(cartProductItem.getIntegralShopPrice());
        return cachedProduct;
    }

    /**
     * Same copy from an outgoing cart payload, with the supplied key stored as the object id.
     */
    public CachedProduct toCachedProductWithKey(PostedProduct postedProduct, String key) {
        CachedProduct cachedProduct = new CachedProduct();
        cachedProduct.setAttrText(postedProduct.getAttrText());
        cachedProduct.setConditionsAmount(postedProduct.getConditionsAmount());
        cachedProduct.setCount(postedProduct.getCount());
        cachedProduct.setCustomAttrKey(postedProduct.getCustomAttrKey());
        cachedProduct.setFreightId(postedProduct.getFreightId());
        cachedProduct.setGift(postedProduct.isGift());
        cachedProduct.setGiftId(postedProduct.getGiftId());
        cachedProduct.setMasterProduct(postedProduct.isMasterProduct());
        cachedProduct.setPrice(postedProduct.getPrice());
        cachedProduct.setProductIcon(postedProduct.getProductIcon());
        cachedProduct.setProductId(postedProduct.getProductId());
        cachedProduct.setSpecialOfferId(postedProduct.getSpecialOfferId());
        cachedProduct.setSpecialOfferType(postedProduct.getSpecialOfferType());
        cachedProduct.setTitle(postedProduct.getTitle());
        cachedProduct.setIntegralShopFlag(postedProduct.isIntegralShopFlag());
        cachedProduct.setIntegralShopAmount(postedProduct.getIntegralShopAmount());
        cachedProduct.setIntegralShopPrice(postedProduct.getIntegralShopPrice());
        cachedProduct.setObjectId(key);
        return cachedProduct;
    }

    /**
     * Sums cached counts for one product across all attribute keys, e.g. 2 of Red plus 1 of Blue
     * gives 3; 0 when absent.
     */
    public int countInCart(int productId) {
        int total = 0;
        for (CachedProduct item : CommonLibApp.getInstance().getCachedProducts()) {
            if (item.getProductId() == productId) {
                total += item.getCount();
            }
        }
        return total;
    }

    /**
     * Builds the one-line cart payload for the current selection. Labels are joined with a
     * full-width comma, e.g. "Colour:Red，Size:L". The price is the level-discounted combination or
     * product price, and the icon is the combination's image or else the product's first icon. The
     * offer type is 3 with the promotion id when one is set, else 4 with the member-discount id
     * when active, else 0.
     */
    public ArrayList<PostedProduct> buildPostedProducts() {
        ArrayList<PostedProduct> list = new ArrayList<>();
        PostedProduct postedProduct = new PostedProduct();
        postedProduct.setProductId(Integer.valueOf(product.getId()));
        // Building the key first also resolves selectedAttrs, which the price and icon choices
        // below depend on.
        postedProduct.setCustomAttrKey(buildAttrKey());

        String text = "";
        for (String label : attrLabels) {
            text = text + label + "，";
        }
        if (text.length() > 0) {
            postedProduct.setAttrText(text.substring(0, text.length() - 1));
        }
        postedProduct.setCount(count);
        postedProduct.setFreightId(product.getFreightId());

        if (selectedAttrs != null) {
            postedProduct.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), selectedAttrs.getPrice()));
            if (!TextUtils.isEmpty(selectedAttrs.getImage())) {
                postedProduct.setProductIcon(selectedAttrs.getImage());
            } else {
                // The product must have at least one icon for this fallback.
                postedProduct.setProductIcon(product.getIcons().get(0));
            }
            postedProduct.setIntegralShopPrice(selectedAttrs.getIntegralShopPrice());
            postedProduct.setIntegralShopAmount(selectedAttrs.getIntegralShopAmount());
        } else {
            postedProduct.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice()));
            postedProduct.setProductIcon(product.getIcons().get(0));
            postedProduct.setIntegralShopPrice(product.getIntegralShopPrice());
            postedProduct.setIntegralShopAmount(product.getIntegralShopAmount());
        }

        postedProduct.setTitle(product.getTitle());
        postedProduct.setSpecialOfferType(0);
        postedProduct.setSpecialOfferId(promotionId);
        if (!TextUtils.isEmpty(promotionId)) {
            postedProduct.setSpecialOfferType(3);
        } else if (memberDiscountActive) {
            postedProduct.setSpecialOfferType(4);
            postedProduct.setSpecialOfferId(memberDiscountId);
        }

        list.add(postedProduct);
        return list;
    }

    /**
     * Builds the order-confirmation line for a quantity. The price is chosen in layers, each
     * overriding the last: the level-discounted combination or product price, then the presell
     * price when presell applies, then the flash-sale price when panicActive is set. A flash sale
     * also replaces stock with the units left and forces stock control on. The offer type follows
     * the same promotion and member-discount rule as buildPostedProducts.
     */
    public ProductData buildProductData(int quantity) {
        ProductData productData = new ProductData();

        productData.setIntegralShopFlag(product.isIntegralShopFlag());
        productData.setIntegralShopAmount(product.getIntegralShopAmount());
        productData.setIntegralShopPrice(product.getIntegralShopPrice());
        productData.setPresell(product.getPresell());

        if (selectedAttrs != null) {
            productData.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), selectedAttrs.getPrice()));
            if (selectedAttrs.getPresellPrice() > 0 && presellActive) {
                productData.setPrice(selectedAttrs.getPresellPrice());
            }
            if (!TextUtils.isEmpty(selectedAttrs.getImage())) {
                productData.setImageUrl(selectedAttrs.getImage());
            } else {
                productData.setImageUrl(product.getIcons().get(0));
            }
        } else {
            productData.setPrice(LevelDiscount.applyLevelDiscount(context, product.getMemberPriceMap(), product.getPrice()));
            if (presellActive) {
                productData.setPrice(product.getPresell().getPresellPrice());
            }
            productData.setImageUrl(product.getIcons().get(0));
        }

        productData.setId(product.getId());
        String attrText = "";
        for (String label : attrLabels) {
            attrText = attrText + label + "，";
        }
        if (attrText.length() > 0) {
            attrText = attrText.substring(0, attrText.length() - 1);
            // The title is the product title in both branches; only the attribute content depends
            // on whether any labels exist.
            productData.setTitle(product.getTitle());
            productData.setAttrContent(attrText);
        } else {
            productData.setTitle(product.getTitle());
        }

        productData.setCount(quantity);
        productData.setUnit(product.getUnit());
        productData.setOriginalPrice(product.getOriginalPrice());
        productData.setValid(product.isValid());
        productData.setStock(product.getStock());
        productData.setStockControl(product.getStockControl());
        // Building the key here also resets and resolves selectedAttrs again.
        productData.setCustomAttrKey(buildAttrKey());
        productData.setIntegralExchangePermit(product.isIntegralExchangePermit());
        productData.setIntegralExchangeScale(product.getIntegralExchangeScale());
        productData.setLabel(subscriptLabel);
        productData.setFreightId(product.getFreightId());
        productData.setChecked(true);
        productData.setNeedPost(product.isNeedPost());
        productData.setPanic(panicActive);
        productData.setHideBalancePay(product.isHideBalancePay());
        productData.setSupportPrepayCard(product.isSupportPrepayCard());
        productData.setLimitBuy(product.isLimitBuy());
        productData.setLimitBuyNumber(product.getLimitBuyNumber());
        productData.setSerialNumber(product.getSerialNumber());

        if ((panicActive)) {
            productData.setPrice(product.getPanicPrice());
            productData.setStock(product.getPanicCount());
            productData.setStockControl(1);
        }

        productData.setSpecialOfferType(0);
        productData.setSpecialOfferId(promotionId);
        if (!TextUtils.isEmpty(promotionId)) {
            productData.setSpecialOfferType(3);
        } else if (memberDiscountActive) {
            productData.setSpecialOfferType(4);
            productData.setSpecialOfferId(memberDiscountId);
        }

        List<Product.Category> categories = product.getCategories();
        if ((categories != null) && (categories.size() > 0)) {
            ArrayList<String> types = new ArrayList<>();
            for (Product.Category category : categories) {
                types.add(category.getName());
            }
            productData.setType(types);
        }

        // attrText takes the raw values joined with plain commas, e.g. "Red,L", while attrContent
        // above uses the labelled form.
        String customAttrText = "";
        for (String value : attrValues) {
            customAttrText = customAttrText + value + ",";
        }
        if (customAttrText.length() < 1) {
            productData.setAttrText("");
        } else {
            productData.setAttrText(customAttrText.substring(0, customAttrText.length() - 1));
        }
        return productData;
    }

    /**
     * Reads the account's nested level id; a value that is not an Integer, or is not positive,
     * leaves a default Level with no id set.
     */
    public ProductPurchaseHelper(Context context) {
        this.context = context;
        this.panicActive = false;

        Object levelValue = AccountManager.getInstance().getNestedValue(context, "level", "id");
        int levelId = -1;
        if (levelValue instanceof Integer) {
            levelId = (int) levelValue;
        }
        if (level == null) {
            level = new Level();
        }
        if (levelId > 0) {
            level.setId(levelId);
        }
    }

    /**
     * Marks a member discount active with the first entry's id when the product has any; an empty
     * reply or a failure turns it off.
     */
    private void loadVipDiscount() {
        ProductApiClient.getInstance().getVipDiscountList(product.getId(), new ApiCallbacks.ApiCallback<List<VipDiscount>>() {
            @Override
            public void onSuccess(List<VipDiscount> discounts) {
                if ((discounts == null) || (discounts.size() <= 0)) {
                    memberDiscountActive = false;
                } else {
                    memberDiscountActive = true;
                    memberDiscountId = discounts.get(0).getMemberDiscountId();
                }
            }

            @Override
            public void onFail(Throwable reason) {
                memberDiscountActive = false;
            }
        });
    }

    /**
     * Stores the first promotion's offer id; no promotions or a failed request leave the current
     * value unchanged.
     */
    private void loadPromotion() {
        ProductApiClient.getInstance().getPromotionByProductId(product.getId(), new ApiCallbacks.ApiCallback<List<Promotion>>() {
            @Override
            public void onSuccess(List<Promotion> promotions) {
                if ((promotions != null) && (promotions.size() > 0)) {
                    promotionId = promotions.get(0).getSpecialOfferObjectId();
                }
            }

            @Override
            public void onFail(Throwable reason) {
            }
        });
    }

    /**
     * Mode 34 path: sends the current selection as the replacement line for orderNumber without
     * running validatePurchase, then notifies the listener and refreshes the cart screens;
     * failures show the error toast.
     */
    private void submitPreOrder() {
        ProductApiClient.getInstance().updateAttrCart(orderNumber, buildPostedProducts(), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                MessageUtil.logTrace(response.toString());
                if (purchaseListener != null) {
                    purchaseListener.onPurchased();
                }
                refreshCartFragments();
            }

            @Override
            public void onFail(Throwable reason) {
                MessageUtil.showErrorToast(context, reason);
            }
        });
    }

    /**
     * The listener is stored before loading because loadProduct can complete an add to cart and
     * notify it.
     */
    public void bindProduct(Product productDetail, PurchaseListener listener) {
        this.purchaseListener = listener;
        loadProduct(productDetail);
    }

    /**
     * Sets up the quantity rules, subscript label and starting selection, then shows the attribute
     * dialog when combinations exist, or validates and adds straight to the cart when they do not.
     * The promotion and member-discount requests start last and answer asynchronously, so the flow
     * above runs before either value is known. A null product stores null and returns.
     */
    public void loadProduct(Product source) {
        product = source;
        if (source == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // Presell applies only when the panic switch is on, presell type is 1 and the current time
        // lies strictly inside the presell window.
        presellActive = product.isPanicSwitch()
            && product.getPresell() != null
            && product.getPresell().getPresellType() == 1
            && now > product.getPresell().getPresellStartAt()
            && now < product.getPresell().getPresellEndAt();

        // E.g. a minimum and step of 0 from the server both become 1.
        minCount = product.getMinBuyNumber();
        stepCount = product.getAddNumber();
        if (minCount < 1) {
            minCount = 1;
        }
        if (stepCount < 1) {
            stepCount = 1;
        }

        count = minCount;
        if (initialCount > 0) {
            count = initialCount;
        }

        switch (product.getSubscript()) {
            case 1:
                subscriptLabel = context.getString(R.string.product_subscript_1);
                break;
            case 2:
                subscriptLabel = context.getString(R.string.product_subscript_2);
                break;
            case 3:
                subscriptLabel = context.getString(R.string.product_subscript_3);
                break;
            case 4:
                subscriptLabel = context.getString(R.string.product_subscript_4);
                break;
            default:
                subscriptLabel = "";
        }

        loadAttrs();

        ArrayList<ProductAttrs> attrsList = product.getCustomAttrs();
        if ((attrsList != null) && (!attrsList.isEmpty())) {
            showAttrDialog();
        } else {
            // With the product already in the cart, a single step is added instead of the minimum,
            // e.g. min 6 and step 2 adds 2.
            if (findCartItem() != null) {
                count = stepCount;
            }

            if (!validatePurchase(1)) {
                return;
            }
            addToCart();
        }

        loadPromotion();
        loadVipDiscount();
    }

    /**
     * Lowers a product's cart quantity by one step from outside the dialog. It refuses, with a
     * toast, when the product has several cached lines or its line belongs to an offer-type-5
     * bundle, and it returns silently when the product is not cached. A line at exactly the
     * minimum is deleted on the server; otherwise the cached count drops one step, clamped to the
     * minimum with a toast, the server line is updated and the cart is synced again.
     */
    public void updateCartCount(Product productDetail, final CartUpdateListener listener) {
        if (AccountManager.getInstance().needLogin(context)) {
            LoginNavigator.loginWithVisitorCheck(context);
            return;
        }

        new ProductPurchaseHelper(context).syncCart();
        product = productDetail;
        if (productDetail == null) {
            return;
        }

        int minBuy = productDetail.getMinBuyNumber();
        int step = productDetail.getAddNumber();
        if (minBuy < 1) {
            minBuy = 1;
        }
        if (step < 1) {
            step = 1;
        }

        List<CachedProduct> cachedList = findCachedProducts(Integer.valueOf(productDetail.getId()));
        if ((cachedList == null) || cachedList.isEmpty()) {
            return;
        }

        if (cachedList.size() > 1) {
            MessageUtil.showToastRes(context, R.string.group_purchase_no_product_reason_de);
            return;
        } else if (cachedList.get(0).getSpecialOfferType() == 5) {
            MessageUtil.showToastRes(context, R.string.special_offer_1);
            return;
        }

        CachedProduct cached = cachedList.get(0);
        // E.g. min 2 and step 2: a cached count of 2 deletes the line, while 6 becomes 4.
        if (cached.getCount() == minBuy) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(cached.getObjectId());

            ProductApiClient.getInstance().deleteCartProducts(ids, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody response) {
                    refreshCartFragments();
                    if (listener != null) {
                        listener.onCartUpdated();
                    }
                }

                @Override
                public void onFail(Throwable reason) {
                    MessageUtil.showErrorToast(context, reason);
                }
            });
        } else {
            int newCount = cached.getCount() - step;
            if (newCount < minBuy) {
                cached.setCount(minBuy);
                MessageUtil.showToastText(context, String.format(context.getString(R.string.buy_product_not_step), minBuy, step));
            } else {
                cached.setCount(newCount);
            }

            ProductApiClient.getInstance().updateCart(cached.getObjectId(), newCount, false, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody response) {
                    new ProductPurchaseHelper(context).syncCart();
                    refreshCartFragments();
                    if (listener != null) {
                        listener.onCartUpdated();
                    }
                }

                @Override
                public void onFail(Throwable reason) {
                    MessageUtil.showErrorToast(context, reason);
                }
            });
        }
    }

    /**
     * Fetches the server cart unless login is needed or syncing is disabled, drops empty blocks,
     * puts the master product first in type-5 blocks, and merges the rest into the cache. A failed
     * request is ignored and the cache stays as it was.
     */
    public void syncCart() {
        if (AccountManager.getInstance().needLogin(context)) {
            return;
        }
        if (CommonLibApp.getInstance().isCartSyncDisabled()) {
            return;
        }

        ProductApiClient.getInstance().getCartProducts(new ApiCallbacks.ApiCallback<List<CartBlock>>() {
            @Override
            public void onSuccess(List<CartBlock> cartBlocks) {
                List<CartBlock> filtered = new ArrayList<>();
                if ((cartBlocks != null) && !cartBlocks.isEmpty()) {
                    for (CartBlock bundle : cartBlocks) {
                        if ((bundle.getProducts() != null) && !bundle.getProducts().isEmpty()) {
                            if (bundle.getSpecialOfferType() == 5) {
                                moveMasterToFront(bundle);
                            }
                            filtered.add(bundle);
                        }
                    }
                }
                syncCartBlocks(filtered);
            }

            @Override
            public void onFail(Throwable reason) {
            }
        });
    }

    /**
     * Shows the server cart count on the given button. The button is hidden when logged out, when
     * the count is zero, and when the reply cannot be read or the request fails; otherwise it is
     * shown with an animation and reads "99+" for counts above 99.
     */
    public void loadBadgeCount(final Button countView) {
        if (AccountManager.getInstance().needLogin(context)) {
            countView.setVisibility(View.GONE);
            return;
        }

        ProductApiClient.getInstance().getCartNum(new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    JSONObject json = new JSONObject(new String(response.bytes()));
                    int count = json.optInt("number");
                    if (count == 0) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.cart_badge_anim);
                        countView.startAnimation(animation);
                        if (count > 99) {
                            countView.setText("99+");
                        } else {
                            countView.setText(String.valueOf(count));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    countView.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    countView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable reason) {
                countView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Must be called before bindProduct or loadProduct, because loadProduct reads initialCount
     * and, in mode 34, loadAttrs reads attrIds.
     */
    public void setOrderParams(String productId, String attrKey, String orderNo, int initCount) {
        productCode = productId;
        attrIds = attrKey;
        orderNumber = orderNo;
        initialCount = initCount;
    }

    /**
     * Notified after a cart add, a cart update or an order-line replacement succeeds.
     */
    public interface PurchaseListener {
        void onPurchased();
    }

    /**
     * Notified after updateCartCount's server delete or update succeeds.
     */
    public interface CartUpdateListener {
        void onCartUpdated();
    }

    /**
     * Notified by checkOrderStock when every requested product came back.
     */
    public interface StockCheckListener {
        void onStockChecked();
    }
}
