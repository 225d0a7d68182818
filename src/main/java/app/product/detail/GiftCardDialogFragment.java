/*
 * Shows a bottom dialog for choosing gift cards for one order position of a checkout. It has two
 * tabs of card lists and a sheet for binding a new card by its number. setCheckoutData must be
 * called before onCreate, which fills the current and other card ids, the card id lists and the
 * maximum gift card fee from the checkout. Binding a card asks for the order fees again and, on
 * success, replaces the available and unavailable id lists and refreshes both tabs.
 * confirmSelection writes the chosen ids back to the checkout for this position and closes the
 * dialog.
 */
package app.product.detail;

import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util2.DensityUtils;
import app.adapter2.FragmentTabAdapter;
import app.adapter3.OrderConfirmAdapter;
import app.api3.MallApi;
import app.indicator.ColorTypefaceTextView;
import app.indicator.ViewPagerBinder;
import app.underline.LineIndicator;
import app.navigator.TabNavigator;
import app.pager.ObservablePagerAdapter;
import app.pager.PageChangeListener;
import app.pager.TransitionHolder;
import app.resources.DesignIds;
import indicatortitle.IndicatorTitleView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.CommonStyleRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.ShoppingCard;
import com.ixdelin.mobile.module.common.widget.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GiftCardDialogFragment extends DialogFragment {
    /**
     * Ids already chosen for this order position. This is null when the checkout's map has no
     * entry for the position.
     */
    private ArrayList<Long> currentCardIds;
    private TabNavigator navigator;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Ids chosen for all other positions, merged by collectOtherCardIds.
     */
    private ArrayList<Long> otherCardIds;
    private List<Fragment> fragments;
    private OrderConfirmAdapter checkoutData;
    /**
     * Index used both as a key in the checkout's gift card map and as an index into the fee
     * result's item list.
     */
    private int orderPosition;
    private String mallId;
    /**
     * Both this list and the next stay null until onCreate finds a fee result or refreshOrderFees
     * succeeds.
     */
    private ArrayList<Long> availableCardIds = null;
    private ArrayList<Long> unavailableCardIds = null;
    /**
     * Kept so that onCreateView inflates and wires the views only once per instance.
     */
    private View rootView;
    /**
     * Stays 0 when onCreate finds no fee result.
     */
    private long maxGiftCardFee;
    private ViewPager viewPager;

    /**
     * Subtracts 30% of the screen height reported by PriceSpanUtils from the display height given
     * by WindowManager. With both at 2000, the result is 2000 - (int) 600.0 = 1400. Without a
     * context it returns 1920. Without a WindowManager it returns the PriceSpanUtils height
     * unchanged.
     */
    private int getSheetHeight() {
        int height;
        if (getContext() != null) {
            height = PriceSpanUtils.getScreenHeight(getContext());
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getSize(point);
                height = point.y - ((int) (height * 0.3d));
            }
        } else {
            height = 1920;
        }
        return height;
    }

    /**
     * Merges the ids of every other order position. For example, {0:[1,2], 1:[3]} with orderPosition 0 gives
     * [3]. Returns null, not an empty list, when the map is null or empty.
     */
    private ArrayList<Long> collectOtherCardIds(int orderPosition) {
        Map<Integer, ArrayList<Long>> giftCardIds = checkoutData.getGiftCardIds();
        if (giftCardIds != null && !giftCardIds.isEmpty()) {
            ArrayList<Long> arrayList = new ArrayList<>();
            for (Integer num : giftCardIds.keySet()) {
                int intValue = num;
                if (intValue != orderPosition) {
                    arrayList.addAll(giftCardIds.get(Integer.valueOf(intValue)));
                }
            }
            return arrayList;
        }
        return null;
    }

    /**
     * Returns without a request when there are no fee requests. Otherwise it sends clones of each
     * request, so setExpress changes only the copy and not the checkout's own request.
     */
    private void refreshOrderFees() {
        if (checkoutData == null || checkoutData.getReqOrderFees() == null || checkoutData.getReqOrderFees().isEmpty()) {
            return;
        }
        List<ReqOrderFee> reqOrderFees = checkoutData.getReqOrderFees();
        List<ReqOrderFee> arrayList = new ArrayList<>();
        for (ReqOrderFee reqOrderFee : reqOrderFees) {
            ReqOrderFee clone = reqOrderFee.clone();
            // Only values of -2 and below become 0. A value of -1 or higher is sent as it is.
            if (clone.getExpress() < -1) {
                clone.setExpress(0);
            }
            arrayList.add(clone);
        }
        MallApi.getInstance().calcOrderFee(AccountManager.getInstance().getId(getContext()), arrayList, new ApiCallback<OrderFee>() {
            @Override
            public void onSuccess(OrderFee orderFee) {
                // An empty result keeps the current lists and leaves the tabs untouched.
                if (orderFee == null || orderFee.getItemsResult() == null) {
                    return;
                }
                // Takes both lists from the item at orderPosition, as onCreate does. It then
                // refreshes pages 0 and 1, which setupViews created as ShoppingCardListFragment
                // instances.
                GiftCardDialogFragment.this.availableCardIds = orderFee.getItemsResult().get(GiftCardDialogFragment.this.orderPosition).getAvailableGiftCardIds();
                GiftCardDialogFragment.this.unavailableCardIds = orderFee.getItemsResult().get(GiftCardDialogFragment.this.orderPosition).getNotAvailableGiftCardIds();
                ((ShoppingCardListFragment) GiftCardDialogFragment.this.fragments.get(0)).refresh();
                ((ShoppingCardListFragment) GiftCardDialogFragment.this.fragments.get(1)).refresh();
            }

            // A failed request leaves the lists and tabs as they were.
            @Override
            public void onFail(Throwable th) {
            }
        });
    }

    /**
     * Builds a new sheet on every call and stores it in the field. bindGiftCard's success path
     * dismisses whichever sheet the field holds at that moment.
     */
    private void showAddCardDialog() {
        this.bottomSheetDialog = new BottomSheetDialog(getContext());
        this.bottomSheetDialog.setContentView(CommonLayoutRes.addCardSheet);
        this.bottomSheetDialog.findViewById(ResourceIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftCardDialogFragment.this.bottomSheetDialog.dismiss();
            }
        });
        final View confirmButton = this.bottomSheetDialog.findViewById(ResourceIds.confirmButton);
        // Stays disabled until the text watcher counts 16 characters without dashes.
        confirmButton.setEnabled(false);
        final EditText editText = (EditText) this.bottomSheetDialog.findViewById(ResourceIds.cardNumberInput);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Shows the input upper-cased in dash-separated groups of four; the button needs 16 characters.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence != null && charSequence.length() > 0) {
                    String text = charSequence.toString();
                    // Dashes are removed before regrouping so that groups typed earlier don't
                    // shift the count. For example, "ab12cd34ef" becomes "AB12CD34EF" and then
                    // "AB12-CD34-EF".
                    String formatted = text.toUpperCase().replace("-", "");
                    // Characters beyond 16 are dropped, so the longest text is four groups of
                    // four.
                    if (formatted.length() > 16) {
                        formatted = formatted.substring(0, 16);
                    }
                    if (formatted.length() > 4) {
                        String grouped = formatted.substring(0, 4).concat("-").concat(formatted.substring(4));
                        if (formatted.length() > 8) {
                            grouped = formatted.substring(0, 4).concat("-")
                                    .concat(formatted.substring(4, 8).concat("-").concat(formatted.substring(8)));
                            if (formatted.length() > 12) {
                                formatted = formatted.substring(0, 4).concat("-")
                                        .concat(formatted.substring(4, 8).concat("-")
                                        .concat(formatted.substring(8, 12).concat("-").concat(formatted.substring(12))));
                            } else {
                                formatted = grouped;
                            }
                        } else {
                            formatted = grouped;
                        }
                    }
                    // setText fires onTextChanged again. On that second pass the text already
                    // equals its formatted form, so no further setText happens and the recursion
                    // stops.
                    if (!text.equals(formatted)) {
                        editText.setText(formatted);
                        // Puts the cursor at the end, since replacing the text would otherwise
                        // move it.
                        editText.setSelection(formatted.length());
                    }
                }
                // This runs for empty text too, so clearing the field disables the button again.
                if (editText.getText().toString().replace("-", "").length() == 16) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is sent without dashes, as the 16 characters that enabled the button.
                bindGiftCard(editText.getText().toString().replace("-", ""));
            }
        });
        // Sets the sheet container to getSheetHeight and expands it, so the sheet opens at that
        // height straight away. When the container is not found, the sheet shows at its default
        // size.
        ViewGroup viewGroup = (FrameLayout) this.bottomSheetDialog.getDelegate().findViewById(DesignIds.bottomSheet);
        if (viewGroup != null) {
            ((CoordinatorLayout.LayoutParams) viewGroup.getLayoutParams()).height = getSheetHeight();
            BottomSheetBehavior.from(viewGroup).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        this.bottomSheetDialog.show();
    }

    /**
     * Needs rootView already inflated, which is why onCreateView calls it right after inflating.
     * It creates two ShoppingCardListFragment pages for mallId, with tab titles formatted with a
     * count of 0 that updateTabTitle later replaces.
     */
    public void setupViews() {
        ((CoordinatorLayout.LayoutParams) ((LinearLayoutCompat) this.rootView.findViewById(ResourceIds.contentLayout)).getLayoutParams()).height = getSheetHeight();
        this.rootView.findViewById(ResourceIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) this.rootView.findViewById(ResourceIds.tabIndicator);
        TextView explainText = (TextView) this.rootView.findViewById(ResourceIds.explainText);
        final TextView addCardText = (TextView) this.rootView.findViewById(ResourceIds.addCardText);
        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardRules();
            }
        });
        addCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddCardDialog();
            }
        });
        this.viewPager = (ViewPager) this.rootView.findViewById(ResourceIds.viewPager);
        this.fragments = new ArrayList();
        this.fragments.add(ShoppingCardListFragment.newInstance(0, 1, this.mallId));
        this.fragments.add(ShoppingCardListFragment.newInstance(1, 2, this.mallId));
        // One list of titles feeds both the pager adapter and the navigator adapter. Its size sets
        // the navigator's tab count.
        final List arrayList = new ArrayList();
        arrayList.add(String.format(getString(CommonStringRes.firstTabTitle), 0));
        arrayList.add(String.format(getString(CommonStringRes.secondTabTitle), 0));
        this.viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), this.fragments, arrayList));
        this.navigator = new TabNavigator(getContext());
        this.navigator.setAdjustMode(true);
        this.navigator.setScrollPivotX(0.65f);
        this.navigator.setAdapter(new ObservablePagerAdapter() {
            @Override
            public PageChangeListener createPageListener(Context context) {
                LineIndicator linePagerIndicator = new LineIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(DensityUtils.dpToPx(context, 3.0d));
                linePagerIndicator.setLineWidth(DensityUtils.dpToPx(context, 50.0d));
                linePagerIndicator.setRoundRadius(DensityUtils.dpToPx(context, 0.0d));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Integer.valueOf(context.getResources().getColor(CommonColorRes.indicatorColor)));
                return linePagerIndicator;
            }

            @Override
            public TransitionHolder createHolder(Context context, final int i) {
                ColorTypefaceTextView colorTransitionPagerTitleView = new ColorTypefaceTextView(context);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                // Title i matches page i of the pager because both come from the same list order.
                colorTransitionPagerTitleView.setText((CharSequence) arrayList.get(i));
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(CommonColorRes.tabNormalColor));
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(CommonColorRes.tabSelectedColor));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager to the matching page.
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public int getCount() {
                return arrayList.size();
            }
        });
        magicIndicator.setNavigator(this.navigator);
        ViewPagerBinder.bind(magicIndicator, this.viewPager);
        // A limit of 1 keeps one page on each side, so both pages stay created.
        this.viewPager.setOffscreenPageLimit(1);
    }

    /**
     * checkoutData must already be set, since the ids are stored under orderPosition before the
     * dialog closes.
     */
    public void confirmSelection(ArrayList<Long> arrayList) {
        this.checkoutData.setGiftCardIds2(this.orderPosition, arrayList);
        dismiss();
    }

    /**
     * Tab 0 uses the first title format and any other tab uses the second. For example,
     * updateTabTitle(1, 3) formats secondTabTitle with 3.
     */
    public void updateTabTitle(int tab, int count) {
        ((IndicatorTitleView) this.navigator.getTitleView(tab)).setText(tab == 0 ? String.format(getString(CommonStringRes.firstTabTitle), Integer.valueOf(count)) : String.format(getString(CommonStringRes.secondTabTitle), Integer.valueOf(count)));
    }

    /**
     * When checkoutData is still null here, every card field stays null and maxGiftCardFee stays
     * 0.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.orderPosition = arguments.getInt("orderPosition");
            this.mallId = arguments.getString("mallId");
        }
        if (this.checkoutData != null) {
            this.currentCardIds = this.checkoutData.getGiftCardIds().get(Integer.valueOf(this.orderPosition));
            this.otherCardIds = collectOtherCardIds(this.orderPosition);
            OrderFee orderFee = this.checkoutData.getOrderFee();
            // This early return happens after the current and other ids are set, so only the
            // fee-based fields stay empty.
            if (orderFee == null || orderFee.getItemsResult() == null) {
                return;
            }
            this.maxGiftCardFee = orderFee.getItemsResult().get(this.orderPosition).getMaxGiftCardFee();
            this.availableCardIds = orderFee.getItemsResult().get(this.orderPosition).getAvailableGiftCardIds();
            this.unavailableCardIds = orderFee.getItemsResult().get(this.orderPosition).getNotAvailableGiftCardIds();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the inflated view when the view is created again, so setupViews and its listeners
        // are not added twice.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(CommonLayoutRes.giftCardDialog, viewGroup, false);
            setupViews();
        }
        return this.rootView;
    }

    /**
     * Pins the dialog window to the bottom of the screen and stretches it to the display's full
     * width. It also sets the bottom slide animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(CommonStyleRes.bottomDialogAnimation);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = defaultDisplay.getWidth();
        window.setAttributes(attributes);
    }

    /**
     * Fetches the rules text and opens it in WebViewActivity. Nothing opens when the request
     * fails.
     */
    private void showCardRules() {
        CommonApiManager.getInstance().getShoppingCardExplain(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Answered after the dialog has closed: nothing opens.
                if (GiftCardDialogFragment.this.getContext() == null) return;
                String optString;
                try {
                    optString = new JSONObject(responseBody.string()).optString("explain");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Text that cannot be parsed still opens the page, with empty content.
                    optString = "";
                }
                Intent intent = new Intent(GiftCardDialogFragment.this.getContext(), (Class<?>) WebViewActivity.class);
                intent.putExtra("intent_key_content", optString);
                intent.putExtra("intent_key_title", GiftCardDialogFragment.this.getString(CommonStringRes.explainTitle));
                GiftCardDialogFragment.this.startActivity(intent);
            }

            @Override
            public void onFail(Throwable th) {
            }
        });
    }

    /**
     * Sends the dash-free number. An answer with no card, or with an id of 0 or below, counts as a
     * failure and the sheet stays open. On success the sheet closes and refreshOrderFees reloads
     * the card lists.
     */
    private void bindGiftCard(String cardNumber) {
        CommonApiManager.getInstance().bindShoppingCard(cardNumber, new ApiCallback<ShoppingCard>() {
            @Override
            public void onSuccess(ShoppingCard shoppingCard) {
                if (shoppingCard == null || shoppingCard.getId() <= 0) {
                    MessageUtil.showCenteredToast(GiftCardDialogFragment.this.getContext(), CommonStringRes.bindFailed);
                    return;
                }
                GiftCardDialogFragment.this.bottomSheetDialog.dismiss();
                GiftCardDialogFragment.this.refreshOrderFees();
            }

            @Override
            public void onFail(Throwable th) {
                // Shows the error from the failure, falling back to the bindFailed text.
                MessageUtil.showErrorToastWithDefault(GiftCardDialogFragment.this.getContext(), th, GiftCardDialogFragment.this.getString(CommonStringRes.bindFailed));
            }
        });
    }

    /**
     * Returns 0 until onCreate reads a fee result.
     */
    public long getMaxGiftCardFee2() {
        return this.maxGiftCardFee;
    }

    public ArrayList<Long> getUnavailableCardIds() {
        return this.unavailableCardIds;
    }

    public ArrayList<Long> getOtherCardIds() {
        return this.otherCardIds;
    }

    public ArrayList<Long> getCurrentCardIds() {
        return this.currentCardIds;
    }

    /**
     * The checkout is kept only in this field, not in the arguments bundle. It has to be set
     * before onCreate for the card fields to be filled.
     */
    public void setCheckoutData(OrderConfirmAdapter checkoutData) {
        this.checkoutData = checkoutData;
    }

    /**
     * Returns a plain Dialog with the bottom theme. onStart then places it at the bottom and gives
     * it the full display width.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new Dialog(getActivity(), CommonStyleRes.bottomDialogTheme);
    }

    public ArrayList<Long> getAvailableCardIds() {
        return this.availableCardIds;
    }
}
