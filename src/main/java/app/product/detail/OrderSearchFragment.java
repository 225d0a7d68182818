/*
 * Hosts a two-tab order area: a radio group swaps a child container between an order tab fragment,
 * built with the index argument, and a community team order fragment, with the order tab shown
 * first. An expand icon, shown only on the order tab, hides the radio group and opens a search
 * panel. A non-empty keyword entered there is passed to the order tab fragment. A scan icon starts
 * an activity by action and scheme URI. Visibility changes are passed on to the child fragments,
 * and getters expose the radio group, search panel and expand icon.
 */
package app.product.detail;

import app.base3.BaseFragment;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.MessageUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

public class OrderSearchFragment extends BaseFragment {

    /**
     * Passed to OrderTabFragment.newInstance; stays 0 when no arguments are set.
     */
    private int index = 0;
    private OrderTabFragment orderFragment;
    private CommunityTeamOrderFragment productFragment;
    private RadioGroup radioGroup;
    /**
     * 1 for the order tab and 2 for the product tab; it lets a repeated check of the shown tab
     * skip the replace.
     */
    private int currentTab;
    private View searchPanel;
    private ImageView expandIcon;
    private EditText searchEdit;
    private ImageView clearIcon;

    public static OrderSearchFragment newInstance(int index) {
        OrderSearchFragment fragment = new OrderSearchFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index", 0);
        }
        // Both children are built once here, and every tab switch reuses the same instances.
        orderFragment = OrderTabFragment.newInstance(index);
        productFragment = CommunityTeamOrderFragment.newInstance();

        radioGroup = (RadioGroup) rootView.findViewById(IdRes.radioGroup);
        final RadioButton rbOrder = (RadioButton) rootView.findViewById(IdRes.orderRadioButton);
        final RadioButton rbProduct = (RadioButton) rootView.findViewById(IdRes.productRadioButton);

        searchPanel = rootView.findViewById(IdRes.searchPanel);
        expandIcon = (ImageView) rootView.findViewById(IdRes.expandIcon);
        searchEdit = (EditText) rootView.findViewById(IdRes.searchEdit);
        clearIcon = (ImageView) rootView.findViewById(IdRes.clearIcon);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == IdRes.orderRadioButton) {
                    expandIcon.setVisibility(View.VISIBLE);
                    if (currentTab != 1) {
                        // commitAllowingStateLoss lets the switch run even after state has been
                        // saved, though that change may then be lost on restore.
                        getChildFragmentManager().beginTransaction().
                                replace(IdRes.fragmentContainer, orderFragment, "order").commitAllowingStateLoss();
                    }
                    currentTab = 1;
                } else if (i == IdRes.productRadioButton) {
                    expandIcon.setVisibility(View.GONE);
                    if (currentTab != 2) {
                        getChildFragmentManager().beginTransaction().
                                replace(IdRes.fragmentContainer, productFragment, "product").commitAllowingStateLoss();
                    }
                    currentTab = 2;
                }
            }
        });

        ImageView scanIcon = (ImageView) rootView.findViewById(IdRes.scanIcon);
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds an implicit intent from the app scheme plus "://app.scan" with a
                    // custom action and fromWhere 5; any exception, such as no activity to handle
                    // it, is printed and ignored.
                    Intent intent = new Intent();
                    intent.putExtra("fromWhere", 5);
                    intent.setData(Uri.parse(getString(StringRes.appScheme) + "://app.scan"));
                    intent.setAction("ixdelin.action.goto");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the panel; nothing in this class hides it again.
                if (searchPanel.getVisibility() == View.GONE) {
                    searchPanel.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                    expandIcon.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trims first, so a field holding only spaces keeps the clear icon hidden.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Also accepts IME_ACTION_UNSPECIFIED, which hardware Enter keys send; returning
                // true consumes the action even when the keyword is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        MessageUtil.showToastText(getContext(), getString(StringRes.searchKeywordEmpty));
                    } else{
                        if (orderFragment != null) {
                            // The keyword always goes to the order fragment, even while the
                            // product tab is shown.
                            orderFragment.applyKeyword(searchEdit, keyword);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Set before the first replace so a later check of the order button does not replace the
        // container again.
        currentTab = 1;
        getChildFragmentManager().beginTransaction().
                replace(IdRes.fragmentContainer, orderFragment, "order").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.fragmentOrderSearch, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onVisibilityChange(boolean isVisible) {
        super.onVisibilityChange(isVisible);
        if (isVisible) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                // Forwards only when becoming visible; every child must extend BaseFragment, or
                // the cast throws ClassCastException.
                for (Fragment fragment : fragments) {
                    ((BaseFragment) fragment).onVisibilityChange(isVisible);
                }
            }
        }
    }

    /**
     * Returns the tab radio group.
     */
    public View getRadioGroup() {
        return radioGroup;
    }

    /**
     * Returns the search panel that the expand icon opens.
     */
    public View getSearchPanel() {
        return searchPanel;
    }

    /**
     * Returns the expand icon, which is shown only on the order tab.
     */
    public View getExpandIcon() {
        return expandIcon;
    }
}
