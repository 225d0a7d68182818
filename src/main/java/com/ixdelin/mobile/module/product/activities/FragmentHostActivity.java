package com.ixdelin.mobile.module.product.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.search.BaseActivity;
import app.util.AccountManager;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.product.api.ProductApi;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A product screen: a toolbar titled by the {@code title} extra with the cart count, above one
 * fragment or list. The fragment is named by class, so the screen opens as soon as that fragment
 * is in the build. {@link #refreshCartCount()} is what the purchase helper calls after a cart change.
 */
public class FragmentHostActivity extends BaseActivity {
    protected TextView cartCountView;
    protected FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        setToolbarTitleFromIntent(toolbar, "");
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        cartCountView = new TextView(this);
        cartCountView.setVisibility(View.GONE);
        toolbar.addView(cartCountView);
        root.addView(toolbar);
        content = new FrameLayout(this);
        int contentId = savedInstanceState == null ? View.NO_ID : savedInstanceState.getInt("contentId", View.NO_ID);
        content.setId(contentId != View.NO_ID ? contentId : View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refreshCartCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentId", content.getId());
    }

    /** Shows the fragment of that class with these arguments; nothing when the class is not in the build. */
    protected void showFragment(String className, Bundle args) {
        if (getSupportFragmentManager().findFragmentById(content.getId()) != null) {
            return;
        }
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
    }

    public void refreshCartCount() {
        showCartCount(this, cartCountView);
    }

    /** Shows the "number" of the cart count reply; 0, a failure or a signed-out user hides it. */
    public static void showCartCount(Context context, final TextView cartCountView) {
        if (AccountManager.getInstance().needLogin(context)) {
            cartCountView.setVisibility(View.GONE);
            return;
        }
        CommonLibApp.getInstance().createApi(ProductApi.class).getCartNum().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int count = 0;
                try {
                    count = new JSONObject(response.body().string()).optInt("number");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cartCountView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                cartCountView.setText(count > 99 ? "99+" : String.valueOf(count));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cartCountView.setVisibility(View.GONE);
            }
        });
    }

    /** The category id of the {@code id} extra, given as a number or as text. */
    protected int categoryId() {
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("id");
        if (id instanceof Number) {
            return ((Number) id).intValue();
        }
        return id == null || TextUtils.isEmpty(id.toString()) ? 0 : Integer.parseInt(id.toString());
    }

    protected static Bundle categoryArgs(int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        return args;
    }
}
