/*
 * Shows a vertical list of product categories for one shop. newInstance packs a shop id, a
 * second-level flag and a type id into the arguments, and onCreate unpacks them before
 * onCreateView builds the list and calls loadTypes. On the top level the list comes from
 * loadProductTypes and gets an extra leading entry carrying only the all-categories name. On the
 * second level it comes from loadProductTypesByTypeId with no extra entry. The row spacing set in
 * initViews uses the same flag to set the first row apart.
 */
package app.product.detail;

import app.util.AppLog;
import app.util.PriceSpanUtils;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.api3.MallApi;
import app.adapter3.ProductTypeAdapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    /**
     * Kept across view recreation: initViews builds a new manager only when this is null, and
     * onDestroyView detaches it from the old RecyclerView so it can be attached again.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Replaced wholesale by each successful load; initViews only seeds an empty list so the field
     * is not null before the first load.
     */
    private List<ProductType> types;
    private String typeId;

    private String shopId;
    private RecyclerView recyclerView;
    private View emptyView;
    private View progressBar;
    private ProductTypeAdapter adapter;
    /**
     * True for a second-level list under typeId; it picks the API call, whether an all-categories
     * row is prepended, and the row spacing.
     */
    private boolean isSecond;
    private Context context;

    /**
     * Builds one callback for both request kinds, then picks the request by isSecond; on success
     * the fresh results replace types and a new adapter is set, so the list shows only the newest
     * results.
     */
    private void loadTypes() {
        ApiCallback<MaxResponse<ProductType>> callback = new ApiCallback<MaxResponse<ProductType>>() {
            @Override
            public void onSuccess(MaxResponse<ProductType> productTypes) {
                // A null response leaves the list and views as they were.
                if (productTypes == null) return;
                types = productTypes.getResults();
                if (!isSecond) {
                    // Only its name is set; sitting at position 0 is what gives it the wider gap
                    // in the item decoration.
                    ProductType t = new ProductType();
                    t.setName(context.getString(StringRes.all_category));
                    types.add(0, t);
                }
                // The adapter receives both the category list and the shop id.
                adapter = new ProductTypeAdapter(context, types);
                adapter.setShopId(shopId);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFail(Throwable e) {
                Log.e("CategoryFragment", "load product types failed", e);
                // On failure the progress indicator gives way to the empty view that initViews
                // hid.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        };
        if (isSecond) {
            MallApi.getInstance().loadProductTypesByTypeId(shopId, typeId, callback);
        } else {
            MallApi.getInstance().loadProductTypes(shopId, callback);
        }
    }

    public CategoryFragment() {
        // Required empty public constructor
    }

    private void initViews(View view) {
        progressBar = view.findViewById(IdRes.progress_bar);
        emptyView = view.findViewById(IdRes.empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView = view.findViewById(IdRes.category_list);
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }
        if (types == null) {
            types = new ArrayList<>();
        }
        recyclerView.setLayoutManager(layoutManager);
        // Adds a bottom gap under every row: 1dp normally, but 10dp under row 0 of a top-level
        // list, which is the all-categories row, to set it apart from the real categories.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (isSecond || parent.getChildLayoutPosition(view) != 0)
                    outRect.bottom = PriceSpanUtils.dpToPx(context, 1);
                else
                    outRect.bottom = PriceSpanUtils.dpToPx(context, 10);
            }
        });
    }

    /**
     * The values go into the arguments Bundle, which survives fragment recreation, and are read
     * back in onCreate.
     */
    public static CategoryFragment newInstance(String shopId, boolean isSecond, String typeId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putBoolean("isSecond", isSecond);
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
            isSecond = getArguments().getBoolean("isSecond");
            typeId = getArguments().getString("typeId");

        }
        // Captured once; the callbacks and the decoration use it for strings and dp conversion.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(ResourceIds.fragment_category, container, false);
        // Views must be bound before loadTypes, because its callbacks write to recyclerView,
        // progressBar and emptyView.
        initViews(rootView);
        loadTypes();

        AppLog.trace();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // A LayoutManager can belong to only one RecyclerView, and initViews reuses this one
            // for the next view, so it is detached here first.
            recyclerView.setLayoutManager(null);
        }
        super.onDestroyView();
    }
}
