/*
 * Loads the shop named by the "id" extra and, once it arrives, hands it to ShopPageController,
 * which builds the page into contentLayout. The favourite state lives in isFavorite and changes
 * only through setFavorite, which also asks the controller to redraw its icon. Calls that arrive
 * before the shop has loaded find no controller and change only the stored state.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import app.api3.MallApi;
import res.R;
import app.mall.ui.ShopPageController;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * A shop's page, started with the shop's objectId under "id": loads the shop, then
 * {@link ShopPageController} builds the header, promotions, tabs and cart badge in contentLayout.
 * Keeps the shop's favourite state for the toolbar's favourite button.
 */
public class ShopActivity extends AppCompatActivity {

    /**
     * Public, like isFavorite, so code outside this class can reach the layout and the favourite
     * flag.
     */
    public FrameLayout contentLayout;
    public boolean isFavorite;
    private String shopId;
    private ShopPageController pageController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new FrameLayout(this);
        setContentView(contentLayout);
        // initFavoriteButton and its requests read shopId, so they must run after this assignment
        // or they send null.
        shopId = getIntent().getStringExtra("id");
        MallApi.getInstance().loadBusinessShop(shopId, new ApiCallbacks.ApiCallback<BusinessShop>() {
            @Override
            public void onSuccess(BusinessShop shop) {
                // Ignores a shop that arrives after the activity has begun closing, so no page is
                // built into a finishing activity.
                if (isFinishing()) return;
                pageController = new ShopPageController(ShopActivity.this, shop);
                pageController.attachToActivity();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToastText(ShopActivity.this, e.getMessage());
            }
        });
    }

    /** The review tab's total, shown in its tab title. */
    public void setCommentCount(int count) {
        // A count reported before the shop loads is dropped, because the controller does not exist
        // yet.
        if (pageController != null) pageController.updateTabCount(count);
    }

    /** Asks whether the signed-in user favours the shop; a tap favours or unfavours it. */
    public void initFavoriteButton(ImageButton favoriteButton) {
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who must log in is sent to the login flow, and no favourite request is
                // made.
                if (AccountManager.getInstance().needLogin(ShopActivity.this)) {
                    LoginNavigator.loginWithVisitorCheck(ShopActivity.this);
                    return;
                }
                String userId = AccountManager.getInstance().getId(ShopActivity.this);
                // Toggles from the current flag: favoured means unfavour. The flag changes only on
                // success, so a failed request leaves the icon as it was.
                if (isFavorite) {
                    MallApi.getInstance().unfavorShop(userId, shopId, new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            setFavorite(false);
                            MessageUtil.showNoticeToast(ShopActivity.this, R.string.business_shop_cancel_favor_succeed);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showNoticeToast(ShopActivity.this, R.string.business_shop_cancel_favor_failed);
                        }
                    });
                } else {
                    MallApi.getInstance().favorShop(userId, shopId, new ApiCallbacks.ApiCallback<FavorAddResponse>() {
                        @Override
                        public void onSuccess(FavorAddResponse result) {
                            setFavorite(true);
                            MessageUtil.showNoticeToast(ShopActivity.this, R.string.business_shop_favor_succeed);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            MessageUtil.showNoticeToast(ShopActivity.this, R.string.business_shop_favor_failed);
                        }
                    });
                }
            }
        });
        String userId = AccountManager.getInstance().getId(this);
        // Without a signed-in user the server is not asked, and isFavorite keeps its current value
        // (false unless set earlier).
        if (TextUtils.isEmpty(userId)) return;
        MallApi.getInstance().hasFavorShop(userId, shopId, new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
            @Override
            public void onSuccess(MaxResponse<BusinessShop> response) {
                // A count above zero means favoured. A null response, or a failed request below,
                // shows the shop as not favoured.
                setFavorite(response != null && response.getCount() > 0);
            }

            @Override
            public void onFail(Throwable e) {
                setFavorite(false);
            }
        });
    }

    private void setFavorite(boolean favorite) {
        isFavorite = favorite;
        // Before the controller exists, only the flag is set.
        if (pageController != null) pageController.updateFavoriteIcon();
    }
}
