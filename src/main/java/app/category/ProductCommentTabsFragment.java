/*
 * Shows a product's comments behind five tabs, one for all comments and four for per-key subsets,
 * each labelled with its count. When the view is created it requests the counts from
 * ProductApiClient. The reply fills the tab labels, selects the all tab and installs the first
 * CommentListFragment in the child container. After that, each tab tap clears every tab's selected
 * state, selects the tapped tab and swaps in a new CommentListFragment for the same productId and
 * that tab's key. The tab fields are shared by the count callback and the click handler, and
 * initViews assigns them.
 */
package app.category;

import app.api.ProductApiClient;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentTabsFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private String productId;
    private TextView allTab;
    private TextView goodTab;
    private TextView neutralTab;
    private TextView badTab;
    private TextView pictureTab;
    /**
     * Cached at view creation; setCommentCount reads its string resources through it.
     */
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // productId stays null when no arguments were set; newInstance always puts it in the
            // arguments.
            productId = args.getString("productId");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResIds.fragment_comment_tabs, container, false);
        activity = getActivity();
        // Counts are requested before initViews runs, and the reply's handler writes to the tab
        // fields that initViews assigns.
        fetchCommentCounts();
        initViews();
        return rootView;
    }

    private void initViews() {
        allTab = (TextView) rootView.findViewById(IdRes.comment_all);
        goodTab = (TextView) rootView.findViewById(IdRes.comment_good);
        neutralTab = (TextView) rootView.findViewById(IdRes.comment_neutral);
        badTab = (TextView) rootView.findViewById(IdRes.comment_bad);
        pictureTab = (TextView) rootView.findViewById(IdRes.comment_picture);

        // All five tabs share this fragment's onClick, which tells them apart by view id.
        allTab.setOnClickListener(this);
        goodTab.setOnClickListener(this);
        neutralTab.setOnClickListener(this);
        badTab.setOnClickListener(this);
        pictureTab.setOnClickListener(this);
    }

    /**
     * Each label comes from a string resource used as a String.format pattern, with the count as
     * its one argument. The first list is installed only here, so if the count request fails no
     * comment list appears until a tab is tapped.
     */
    private void setCommentCount(int all, int good, int neutral, int bad, int picture) {
        allTab.setText(String.format(activity.getString(ResourceIds.comment_all_count), all));
        goodTab.setText(String.format(activity.getString(ResourceIds.comment_good_count), good));
        neutralTab.setText(String.format(activity.getString(ResourceIds.comment_neutral_count), neutral));
        badTab.setText(String.format(activity.getString(ResourceIds.comment_bad_count), bad));
        pictureTab.setText(String.format(activity.getString(ResourceIds.comment_picture_count), picture));
        allTab.setSelected(true);
        // commitAllowingStateLoss lets the swap go through even after the host's state is saved,
        // though the swap may then be lost if that state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 100))
                .commitAllowingStateLoss();
    }

    public static ProductCommentTabsFragment newInstance(String productId) {
        ProductCommentTabsFragment commentTabsFrag = new ProductCommentTabsFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        commentTabsFrag.setArguments(args);
        return commentTabsFrag;
    }

    private void fetchCommentCounts() {
        // Key 100 is the same value the all tab later passes to CommentListFragment. The reply is
        // read as a JSON object keyed by the per-tab keys written as strings.
        ProductApiClient.getInstance().getCommentNum(productId, 100, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Once the screen has left, there are no tabs or child fragments to fill.
                if (!isAdded()) return;
                try {
                    // The whole body is read into memory and decoded with the platform default
                    // charset. A read error or malformed JSON is only printed, and the labels stay
                    // unset.
                    JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
                    MessageUtil.logTrace("fetchCommentNum jsonObject : " + jsonObject);
                    // optInt yields 0 for a missing or non-numeric key, so a reply of
                    // {"3":12,"1":4} gives good 12, neutral 0, bad 4 and all 16.
                    int good = jsonObject.optInt(String.valueOf(3));
                    int neutral = jsonObject.optInt(String.valueOf(2));
                    int bad = jsonObject.optInt(String.valueOf(1));
                    int picture = jsonObject.optInt(String.valueOf(0));
                    // the total sums the counts for keys 3, 2 and 1; the with-pictures comments
                    // are among them
                    int all = good + neutral + bad;
                    setCommentCount(all, good, neutral, bad, picture);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /**
     * Called before every tab switch, so only the tapped tab ends up selected.
     */
    private void clearSelection() {
        allTab.setSelected(false);
        goodTab.setSelected(false);
        neutralTab.setSelected(false);
        badTab.setSelected(false);
        pictureTab.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        clearSelection();
        // Each branch passes the list the same key its count was read from: 3 good, 2 neutral, 1
        // bad, 0 picture, and 100 for all.
        if (v.getId() == IdRes.comment_all) {
            allTab.setSelected(true);
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 100))
                    .commitAllowingStateLoss();
        } else if (v.getId() == IdRes.comment_good) {
            goodTab.setSelected(true);
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 3))
                    .commitAllowingStateLoss();
        } else if (v.getId() == IdRes.comment_neutral) {
            neutralTab.setSelected(true);
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 2))
                    .commitAllowingStateLoss();
        } else if (v.getId() == IdRes.comment_bad) {
            badTab.setSelected(true);
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 1))
                    .commitAllowingStateLoss();
        } else if (v.getId() == IdRes.comment_picture) {
            pictureTab.setSelected(true);
            getChildFragmentManager().beginTransaction()
                    .replace(IdRes.comment_container, CommentListFragment.newInstance(productId, 0))
                    .commitAllowingStateLoss();
        }
    }
}
