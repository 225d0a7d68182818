/*
 * Shows five rating tabs for one product id above a child CommentFragment. onCreateView inflates a
 * new layout, requests the per-rating counts and binds the tabs. When the counts arrive,
 * showCounts writes them into the tab labels, selects the all tab and places a CommentFragment
 * with value 100. Each tab tap clears the selection, selects the tapped tab and replaces the child
 * with a CommentFragment for that tab's value.
 */
package app.product.detail;

import app.api3.MallApi;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.MessageUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewTabsFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity hostActivity;
    private View rootView;

    private TextView allTab;
    private TextView praiseTab;
    private TextView mediumTab;
    private TextView negativeTab;
    private TextView unratedTab;


    /**
     * Read from the "productId" argument and passed unchanged to the count request and to every
     * CommentFragment.
     */
    private String productId;

    public static ProductReviewTabsFragment newInstance(String productId) {
        ProductReviewTabsFragment fragment = new ProductReviewTabsFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            productId = arguments.getString("productId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.fragment_product_comment_tabs, container, false);
        hostActivity = getActivity();
        // showCounts needs the tab fields that bindTabs assigns.
        loadCommentCounts();
        bindTabs();
        return rootView;
    }

    private void loadCommentCounts() {
        MallApi.getInstance().loadCommentCount(productId, 100, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // The body is parsed as one JSON object keyed by rating value, and optInt
                    // yields 0 for a missing key. For example, {"3":5,"2":1,"0":2} gives praise 5,
                    // medium 1, negative 0, unrated 2 and a total of 8.
                    JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));

                    MessageUtil.log("fetchCommentNum jsonObject : " + jsonObject);
                    int praiseCount = jsonObject.optInt(String.valueOf(3));
                    int mediumCount = jsonObject.optInt(String.valueOf(2));
                    int negativeCount = jsonObject.optInt(String.valueOf(1));
                    int unratedCount = jsonObject.optInt(String.valueOf(0));

                    int totalCount = praiseCount + mediumCount + negativeCount + unratedCount;

                    showCounts(totalCount, praiseCount, mediumCount, negativeCount, unratedCount);

                } catch (IOException e) {
                    // A read or parse error is only printed. The labels keep their layout text,
                    // and no CommentFragment is placed until a tab is tapped.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, with the same result as a parse error.
            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    private void showCounts(int totalCount, int praiseCount, int mediumCount, int negativeCount, int unratedCount) {

        // Each label comes from a format string filled with its count. The all label shows the sum
        // of the four rating counts.
        allTab.setText(String.format(hostActivity.getString(StringRes.comment_all_count), totalCount));
        praiseTab.setText(String.format(hostActivity.getString(StringRes.comment_praise_count), praiseCount));
        mediumTab.setText(String.format(hostActivity.getString(StringRes.comment_medium_count), mediumCount));
        negativeTab.setText(String.format(hostActivity.getString(StringRes.comment_negative_count), negativeCount));
        unratedTab.setText(String.format(hostActivity.getString(StringRes.comment_unrated_count), unratedCount));

        allTab.setSelected(true);
        // commitAllowingStateLoss lets the swap go ahead even after the host state is saved, since
        // this runs from the request callback. A change made then may not survive recreation.
        getChildFragmentManager().beginTransaction().
                replace(IdRes.comment_container, CommentFragment.newInstance(productId, 100)).commitAllowingStateLoss();
    }

    private void bindTabs() {
        allTab = rootView.findViewById(IdRes.tab_all);
        praiseTab = rootView.findViewById(IdRes.tab_praise);
        mediumTab = rootView.findViewById(IdRes.tab_medium);
        negativeTab = rootView.findViewById(IdRes.tab_negative);
        unratedTab = rootView.findViewById(IdRes.tab_unrated);

        allTab.setOnClickListener(this);
        praiseTab.setOnClickListener(this);
        mediumTab.setOnClickListener(this);
        negativeTab.setOnClickListener(this);
        unratedTab.setOnClickListener(this);
    }

    private void clearSelection() {
        allTab.setSelected(false);
        praiseTab.setSelected(false);
        mediumTab.setSelected(false);
        negativeTab.setSelected(false);
        unratedTab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        clearSelection();
        // Each tab maps to the value given to CommentFragment: all 100, praise 3, medium 2,
        // negative 1 and unrated 0. The rating values match the keys read from the count response.
        if (v.getId() == IdRes.tab_all) {
            allTab.setSelected(true);
            getChildFragmentManager().beginTransaction().
                    replace(IdRes.comment_container, CommentFragment.newInstance(productId, 100)).commitAllowingStateLoss();
        } else if (v.getId() == IdRes.tab_praise) {
            praiseTab.setSelected(true);
            getChildFragmentManager().beginTransaction().
                    replace(IdRes.comment_container, CommentFragment.newInstance(productId, 3)).commitAllowingStateLoss();
        } else if (v.getId() == IdRes.tab_medium) {
            mediumTab.setSelected(true);
            getChildFragmentManager().beginTransaction().
                    replace(IdRes.comment_container, CommentFragment.newInstance(productId, 2)).commitAllowingStateLoss();
        } else if (v.getId() == IdRes.tab_negative) {
            negativeTab.setSelected(true);
            getChildFragmentManager().beginTransaction().
                    replace(IdRes.comment_container, CommentFragment.newInstance(productId, 1)).commitAllowingStateLoss();
        } else if (v.getId() == IdRes.tab_unrated) {
            unratedTab.setSelected(true);
            getChildFragmentManager().beginTransaction().
                    replace(IdRes.comment_container, CommentFragment.newInstance(productId, 0)).commitAllowingStateLoss();
        }
    }
}
