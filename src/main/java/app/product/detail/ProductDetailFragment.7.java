package app.product.detail;

import app.util.AccountManager;
import app.util.FeatureFlags;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LayoutStyleHelper;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.WebFileChooserClient;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ids.R;
import app.mall.ui.ProductSpecDialog;
import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import com.ixdelin.mobile.module.business.activities.MemberLevelBuyActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;
import compat.ColorCompat;
import java.util.ArrayList;
import java.util.List;

/**
 * Product detail fragment, holds basic data and button actions.
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    ProductDetailActivity activity;

    private TextView nameText;
    private View bottomBar;
    private RelativeLayout actionBar;
    private ProgressBar loadingBar2;
    private TextView groupSeparator;
    private TextView favorText;
    private TextView detailText;
    private TextView titleText2;
    private ExpandableTextView descriptionText;
    private WebFileChooserClient mWebChromeClient;

    /**
     * addNumber is the step applied by the quantity buttons, and minQuantity is the floor the
     * lowering button clamps to.
     */
    private int addNumber;
    private int minQuantity;

    //SKU选择部分
    int quantity;
    private ImageView coverImage;
    private ImageView coverImage2;
    private TextView priceView;
    private TextView depositView;
    private TextView oldPriceText;
    private TextView quantityView;
    private ImageButton favorButton;
    private LinearLayout attrContainer;
    private ArrayList<String> imageUrls;
    private ArrayList<String> attrDescriptions;
    private ViewPager imagePager;
    private NumberIndicator imageIndicator;
    private Product product;
    private ProductAttrs selectedAttrs;
    private String productId;
    private boolean buyNowMode;
    private List<Comment> comments = new ArrayList<>();
    private ProductSpecDialog addressSelector;
    private String selectedSpec;
    private TextView commentCountText2;
    private boolean isPresell;
    private boolean isGroupBuy;
    private int groupId;
    private List<TermsInfo> terms = new ArrayList<>();

    private TagView tagView;
    private TextView attrsView;
    private View headerView;
    private View footerView;
    private View attr;
    private View limitLine;
    private View addrLine;
    private TextView attrText;
    private List<Promotion> promotions;
    private TextView cartText;
    private TextView wholesaleText1;
    private TextView wholesaleText2;
    private View wholesaleLine;
    private TextView detailTextLabel;
    private String attrKey;
    private List<String> specValues;
    private TextView infoText;
    private TextView saleText;
    private TextView oldMoneyText;
    private Level memberLevel;
    private volatile ArrayList<MemberLevel> mMemberLevels = new ArrayList<>();
    private boolean isWholesale;
    private TextView levelTagText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ProductDetailActivity; attaching this fragment to any
        // other context throws ClassCastException.
        this.activity = (ProductDetailActivity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the web file chooser can receive picked files.
        mWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mall_payment_treaty) {
            showTermsSheet();
        } else if (v.getId() == R.id.product_pre_order) {
            showPurchaseDialog(4);
        } else if (v.getId() == R.id.mall_product_address) {
            showAddressSheet();
        } else if (v.getId() == R.id.mall_product_spec_entry) {
            showProductSheet();
        } else if (v.getId() == R.id.mall_product_favor_button) {
            // The favor button's selected state decides whether a tap removes or adds the
            // favorite.
            if (favorButton.isSelected()) {
                removeFavorite();
            } else {
                toggleFavor();
            }
        } else if (v.getId() == R.id.mall_product_activity_entry) {
            showPromotionList();
        } else if (v.getId() == R.id.product_serial_entry) {
            showSerialSheet();
        }else if(v.getId() == R.id.levelBuyButton){//会员折扣购买按钮
            // Member-level buying needs a logged-in user. After starting login it returns, so the
            // purchase screen is not opened as a guest.
            if (AccountManager.getInstance().needLogin(activity)) {
                LoginNavigator.loginWithVisitorCheck(activity);
                return;
            }
            Intent intent = new Intent(activity, MemberLevelBuyActivity.class);
            // The product price and id are passed as extras for the member-level purchase screen.
            intent.putExtra("product_price",product.getPrice());
            intent.putExtra("product_id",product.getId());
            startActivity(intent);
        }
    }

    /**
     * Show purchase option dialog.
     */
    public void showPurchaseDialog(final int type) {
        // The older single-page dialog is used unless all of these hold: feature two is on, type
        // is 1 or 3, the product is neither presell nor group buy, and it has between one and
        // three custom attributes. Only that case goes to ProductSpecDialog in the else branch.
        if (!FeatureFlags.isFeatureTwoEnabled() || (type != 1 && type != 3) || isPresell || isGroupBuy || product.getCustomAttr() == null || product.getCustomAttr().isEmpty() || product.getCustomAttr().size() > 3) {
            //显示老版本的弹窗
            buyNowMode = type == 2;
            final Dialog dialog = new Dialog(activity, R.style.Dialog);
            dialog.setContentView(R.layout.mbm_dialog_business_purchase);
            LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_cancel), 10, 1);
            LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_ok), 10, 1);
            LayoutStyleHelper.setButtonBackground(dialog.findViewById(R.id.alert_btn_cancel));
            LayoutStyleHelper.setLineBackground(activity, dialog.findViewById(R.id.alert_btn_ok));
            dialog.findViewById(R.id.dialog_position).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });

            View.OnClickListener bookNowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().needLogin(activity)) {
                        LoginNavigator.loginWithVisitorCheck(activity);
                    } else {
                        // Wholesale orders below the minimum for the selected attributes show a
                        // toast and return early, so the dialog stays open for the user to raise
                        // the quantity.
                        if (isWholesale) {
                            int minNumber = WholesaleUtils.getMinPurchaseNumber(product.getWholesalePricesData(), getAttrIds());
                            if (quantity < minNumber) {
                                MessageUtil.showToastText(activity, String.format(getString(R.string.min_purchase_book), minNumber));
                                return;
                            }

                        }
                        checkGiftsThenOrder(type);
                        dialog.dismiss();
                    }
                }
            };

            View.OnClickListener addCartClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(type);
                    // For multi-spec wholesale items the dialog stays open after adding to the
                    // cart. The quantity is reset to 1 so another spec can be chosen and added;
                    // every other case closes the dialog.
                    if (isWholesale && product.isMultiSpec()){
                        quantity = 1;
                        changeQuantity(quantity,type,quantity);
                    }else {
                        dialog.dismiss();
                    }
                }
            };

            // Type 4 on a presell product has three cases. Before the start time, both buttons are
            // disabled and greyed. A presell type 2 product gets a booking-only button. Anything
            // else falls back to the normal cart and order handlers.
            if (type == 4 && isPresell) {
                Button addCartButton = (Button) dialog.findViewById(R.id.alert_btn_cancel);
                Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
                //如果预售开始提交时间大于当前则去掉加入购物车和提交预订单按钮
                if (product.getPresell().getPresellStartAt() > System.currentTimeMillis()) {
                    addCartButton.setEnabled(false);
                    bookNowButton.setEnabled(false);
                    if (product.getPresell().getPresellType() == 2) {
                        bookNowButton.setText(activity.getString(R.string.address_now));
                    }
                    bookNowButton.setBackgroundColor(activity.getResources().getColor(R.color.cc_common_black_15));
                } else if (product.getPresell().getPresellType() == 2) {//立即预订按钮设置点击事件
                    addCartButton.setEnabled(false);
                    bookNowButton.setText(activity.getString(R.string.address_now));
                    bookNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The end time is checked on click, not on open, so a dialog left open
                            // past the deadline shows a toast. The dialog stays open in that case;
                            // it is dismissed only after a successful goToPresellOrder().
                            if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                                MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                            } else {
                                goToPresellOrder();
                                dialog.dismiss();
                            }
                        }
                    });
                } else {//按照正常加入购物车逻辑处理
                    dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
                    dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
                }
            } else if (type == 4 || type == 5 || (type == 1 && isGroupBuy)) {
                dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
                dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
            } else {
                dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);

                Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
                LayoutStyleHelper.setButtonBackground(bookNowButton);
                bookNowButton.setText(activity.getString(R.string.order_confirm));
                // In the single-button layout, type 1 still means "add to cart", reached through
                // the confirm button.
                if (type == 1) {
                    bookNowButton.setOnClickListener(addCartClick);
                } else if (isPresell && product.getPresell().getPresellType() == 2) {
                    bookNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                                MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                            } else {
                                goToPresellOrder();
                            }
                            // Unlike the type 4 booking button, this one dismisses the dialog
                            // whether or not the presell period has ended.
                            dialog.dismiss();
                        }
                    });
                } else {
                    bookNowButton.setOnClickListener(bookNowClick);

                    // A type 2 dialog with a positive groupId finishes the whole activity on any
                    // dismissal, including a tap outside.
                    if (type == 2 && groupId > 0) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                }
            }
            // This runs after the branches above, so product type 2 hides the cart button whatever
            // they set.
            if (null != product && 2 == product.getType()) {
                dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);
            }

            // 显示SKU的信息
            coverImage = (ImageView) dialog.findViewById(R.id.cover_image);
            coverImage2= (ImageView) dialog.findViewById(R.id.cover_image2);
            priceView = (TextView) dialog.findViewById(R.id.product_price_text);
            depositView = (TextView) dialog.findViewById(R.id.product_deposit);
            oldPriceText = (TextView) dialog.findViewById(R.id.product_old_price_text);
            cartText = (TextView) dialog.findViewById(R.id.cart_num_text);
            wholesaleLine = dialog.findViewById(R.id.product_wholesale_line);
            attr = dialog.findViewById(R.id.product_attr);
            limitLine = dialog.findViewById(R.id.version_title);
            addrLine = dialog.findViewById(R.id.return_money_title);
            wholesaleText1 = (TextView) dialog.findViewById(R.id.product_wholesale_text);
            wholesaleText2 = (TextView) dialog.findViewById(R.id.wholesale_text);
            detailTextLabel = (TextView) dialog.findViewById(R.id.product_service);
            attrText = (TextView) dialog.findViewById(R.id.product_attribute);
            infoText = (TextView) dialog.findViewById(R.id.product_detail_text);
            saleText = (TextView) dialog.findViewById(R.id.product_sale_time);
            oldMoneyText = (TextView) dialog.findViewById(R.id.payment_old_mony);

            // INVISIBLE rather than GONE keeps the space these rows take in the layout.
            attr.setVisibility(View.INVISIBLE);
            limitLine.setVisibility(View.INVISIBLE);
            addrLine.setVisibility(View.INVISIBLE);

            if (isWholesale){
                updateWholesalePrice();
            }else {
                oldMoneyText.setVisibility(View.GONE);
                wholesaleLine.setVisibility(View.GONE);
            }
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductAttrs attrs = selectedAttrs;
                    // The viewer opens on the selected spec's image. It falls back to 0 when
                    // nothing is selected or the image is not in imageUrls, where indexOf returns
                    // -1.
                    int startPosition=attrs==null?0:imageUrls.indexOf(selectedAttrs.getImage());
                    if (startPosition < 0) {
                        startPosition = 0;
                    }
                    Intent intent = new Intent(activity, ImageSlideViewerActivity.class);
                    intent.putStringArrayListExtra("pics", imageUrls);
                    intent.putStringArrayListExtra("texts", attrDescriptions);
                    intent.putExtra("show_number", true);
                    intent.putExtra("position", startPosition);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, coverImage, activity.getString(R.string.cc_transit_activity));
                    ColorCompat.startActivity(activity, intent, options.toBundle());
                }
            });
            refreshPrice();
            attrContainer = (LinearLayout) dialog.findViewById(R.id.attr_container);
            int index = 0;
            // Each attribute row gets its position in the custom attribute list. Spec enable state
            // is refreshed only after all rows exist.
            for (CustomAttr attr : product.getCustomAttr()) {
                addAttribute(attr, index);
                index++;
            }
            refreshSpecEnableState();
            final RelativeLayout countView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mbm_dialog_business_purchase_payment_single, null);
            final ImageButton incButton = (ImageButton) countView.findViewById(R.id.product_number_inc);
            ImageButton decButton = (ImageButton) countView.findViewById(R.id.product_number_dec);
            quantityView = (TextView) countView.findViewById(R.id.product_number_text);
            quantityView.setText(String.valueOf(quantity));
            quantityView.setOnClickListener(new SelectClickListener(this,type));
            TextView limitView = (TextView) countView.findViewById(R.id.product_limit_text);
            // Panic-buy products show the per-user limit and other products show the limit-buy
            // number. Either one appears only when it is above zero; otherwise the layout's
            // default text stays.
            if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
                if (product.getSingleUserLimitCount() > 0) {
                    limitView.setText(String.format(activity.getString(R.string.product_limit), product.getSingleUserLimitCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
                }
            } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
                limitView.setText(String.format(activity.getString(R.string.product_limit), product.getLimitBuyNumber()));
                PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
            }
            incButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button lowers quantity by addNumber and clamps it at minQuantity with a
                    // toast. For example, with addNumber 2 and minQuantity 3, a quantity of 4
                    // becomes 2 and is clamped to 3.
                    quantity = quantity - addNumber;
                    if (quantity < minQuantity) {
                        quantity = minQuantity;
                        MessageUtil.showToastText(activity, String.format(activity.getString(R.string.product_min_purchase_number), minQuantity, addNumber));
                    }
                    quantityView.setText(String.valueOf(quantity));
                    updateSpecSummary();
                    changeQuantity(quantity, type, -1);
                }
            });
            decButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The other button only proposes quantity + addNumber. changeQuantity decides
                    // whether to accept it; the field is not changed here.
                    int q = quantity + addNumber;
                    changeQuantity(q, type, -1);
                }
            });
            attrContainer.addView(countView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);
            // The window is stretched to the full display width so the bottom-anchored dialog
            // spans the screen.
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            dialog.show();
            window.setAttributes(p);
            updateSpecSummary();
            // This runs after every other button setup in this method, so the enabled state it
            // sets is the one the user sees.
            if(activity.notSupportBuy){
                //不支持购买时 显示缺货遮罩
                dialog.findViewById(R.id.not_support_buy_mask).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.alert_btn_cancel).setEnabled(false);
                dialog.findViewById(R.id.alert_btn_ok).setEnabled(false);
            }else{
                dialog.findViewById(R.id.not_support_buy_mask).setVisibility(View.GONE);
                dialog.findViewById(R.id.alert_btn_cancel).setEnabled(true);
                dialog.findViewById(R.id.alert_btn_ok).setEnabled(true);
            }
        }else {
            // The spec dialog is built once and then reused. The type, member level, promotions,
            // attrKey, wholesale flag and notSupportBuy value are read only on that first call;
            // later calls with a different type reuse the first instance.
            if (addressSelector == null) {
                addressSelector = new ProductSpecDialog(activity, R.style.Dialog, type ,memberLevel,promotions,attrKey,isWholesale,activity.notSupportBuy,product);
                // A saved spec is pushed in only when it is non-empty, so a null or "" selection
                // leaves the dialog's default choice.
                if (!TextUtils.isEmpty(selectedSpec)) {
                    addressSelector.setSelectedSpec(selectedSpec);
                }
                addressSelector.setListener(new ProductSpecDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismissLoading();
                    }
                });
            }
            addressSelector.show();
        }
    }

    /**
     * Show order dialog.
     */
    public void showOrderDialog(final int type) {
        // This is the multi-SKU order sheet. It has no attribute rows, only price, stock and
        // quantity.
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Bottom);
        dialog.setContentView(R.layout.mbm_dialog_business_multisku_order);
        LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_cancel), 10, 1);
        LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_ok), 10, 1);
        LayoutStyleHelper.setButtonBackground(dialog.findViewById(R.id.alert_btn_cancel));
        LayoutStyleHelper.setLineBackground(activity, dialog.findViewById(R.id.alert_btn_ok));
        // Returning true consumes the whole gesture on the backdrop; only ACTION_UP closes the
        // dialog.
        dialog.findViewById(R.id.dialog_position).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        View.OnClickListener bookNowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().needLogin(activity)) {
                    LoginNavigator.loginWithVisitorCheck(activity);
                } else {
                    if (isWholesale()) {
                        int minNumber = WholesaleUtils.getMinPurchaseNumber(product.getWholesalePricesData(), getAttrIds());
                        if (quantity < minNumber) {
                            MessageUtil.showToastText(activity, String.format(getString(R.string.min_purchase_book), minNumber));
                            return;
                        }
                    }
                    checkGiftsThenOrder(type);
                }
                // Unlike the older dialog, this one closes even when login is required. Only the
                // wholesale minimum check keeps it open.
                dialog.dismiss();
            }
        };
        View.OnClickListener addCartClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(type);
                dialog.dismiss();
            }
        };
        if (type == 5) {
            dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
            dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
        } else {
            dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);

            Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
            bookNowButton.setBackgroundResource(R.drawable.button_mall_buy);
            LayoutStyleHelper.setButtonBackground(bookNowButton);
            bookNowButton.setText(activity.getString(R.string.order_confirm));
            // Type 6 or a presell product with presell type 2 routes the single button to the
            // presell order path.
            if ((type == 6 || isPresell) && product.getPresell().getPresellType() == 2) {
                bookNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                            MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                        } else {
                            goToPresellOrder();
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                bookNowButton.setOnClickListener(bookNowClick);
            }
        }

        // Here a positive groupId finishes the activity on dismissal for every type, not just type
        // 2.
        if (groupId > 0) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    activity.finish();
                }
            });
        }

        coverImage = (ImageView) dialog.findViewById(R.id.cover_image);
        priceView = (TextView) dialog.findViewById(R.id.product_price_text);
        depositView = (TextView) dialog.findViewById(R.id.product_deposit);
        oldPriceText = (TextView) dialog.findViewById(R.id.product_old_price_text);
        // The price, stock and cover section is filled only when the layout has a price view.
        if (null != priceView) {
            updatePriceDisplay(type);

            // If stock is controlled and zero, it shows sold out. If stock is not controlled, the
            // text is blank. Otherwise it shows the stock count with the unit.
            if (product.getStockControl() == 1 && product.getStock() == 0) {
                oldPriceText.setText(R.string.sell_out);
            } else if (product.getStockControl() == 0) {
                oldPriceText.setText("");
            } else {
                oldPriceText.setText(String.format(activity.getString(R.string.product_stock), product.getStock()));
                PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
            }

            // Panic buy overwrites the price and stock text set just above, using the panic price
            // and panic count instead.
            if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
                priceView.setText(String.format(activity.getString(R.string.cc_price), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                if (product.getPanicCount() == 0) {
                    oldPriceText.setText(R.string.sell_out);
                } else {
                    oldPriceText.setText(String.format(activity.getString(R.string.product_stock), product.getPanicCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                }
            }
            // The cover icon is given an http scheme if needed and requested scaled to 70 by 70.
            ImageLoaderHelper.builder(activity).load(ImageUrlUtils.getScaledImageUrl(activity
                    , ImageUrlUtils.addHttpScheme(product.getCoverIcon()), 70, 70)).placeholder(R.mipmap.image_place_holder).into(coverImage);

        }
        LinearLayout attrContainer = (LinearLayout) dialog.findViewById(R.id.attr_container);
        final RelativeLayout countView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mbm_dialog_business_purchase_payment_single, null);
        final ImageButton incButton = (ImageButton) countView.findViewById(R.id.product_number_inc);
        ImageButton decButton = (ImageButton) countView.findViewById(R.id.product_number_dec);
        TextView limitView = (TextView) countView.findViewById(R.id.product_limit_text);
        if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
            if (product.getSingleUserLimitCount() > 0) {
                limitView.setText(String.format(activity.getString(R.string.product_limit), product.getSingleUserLimitCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
            }
        } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            limitView.setText(String.format(activity.getString(R.string.product_limit), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
        }
        quantityView = (TextView) countView.findViewById(R.id.product_number_text);
        quantityView.setText(String.valueOf(quantity));
        // Tapping the number opens ChooseClickListener here, where the older dialog uses
        // SelectClickListener.
        quantityView.setOnClickListener(new ChooseClickListener(this,type));
        incButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same clamp as in the older dialog, but this one refreshes the price display
                // directly instead of the spec summary and changeQuantity.
                quantity = quantity - addNumber;
                if (quantity < minQuantity) {
                    quantity = minQuantity;
                    MessageUtil.showToastText(activity, String.format(activity.getString(R.string.product_min_purchase_number), minQuantity, addNumber));
                }
                quantityView.setText(String.valueOf(quantity));
                updatePriceDisplay(type);
            }
        });
        decButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int q = quantity + addNumber;
                changeQuantity(q, type, -1);
            }
        });
        attrContainer.addView(countView);
        // Product type 2 never shows the cart button, even for type 5.
        if (null != product && 2 == product.getType()) {
            dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);
        }
        dialog.show();
    }

}
