/*
 * Edits a contact made of a region and a number, prefilled from the arguments "name", "code" and
 * "number". The region is picked from a ValuePickerDialog, which sets the shown name and the
 * stored code together. Save checks that region name, region code and number are all non-empty. It
 * then returns them under the same three keys as an OK result and finishes the host activity.
 */
package account.fragments;

import app.util.MessageUtil;
import app.util.ValuePickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import account.R;
import app.base3.BaseFragment;
import app.search.BaseActivity;

import com.ixdelin.mobile.module.common.ResourceIds;

public class ContactInfoFragment extends BaseFragment {

    private View rootView;

    private View regionRow;
    private TextView regionText;
    private EditText numberInput;

    /**
     * Value sent back as "code". It comes from the arguments or the picker, and is null when
     * neither has supplied it.
     */
    private String regionCode;

    private ValuePickerDialog regionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.account_fragment_contact_info, container, false);
        initContactViews();
        return rootView;
    }

    /**
     * The dialog is built once and reused. Its listener keeps the displayed region name and
     * regionCode in step.
     */
    private void showRegionPicker() {
        if (regionDialog == null){
            regionDialog = new ValuePickerDialog(getActivity());
            regionDialog.setListener(new ValuePickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String value, String name) {
                    regionText.setText(name);
                    regionCode = value;
                }
            });
        }
        regionDialog.show();
    }

    private void initToolbar() {
        // The cast means the host activity must be a BaseActivity for the toolbar to become the
        // action bar.
        Toolbar toolbar = (Toolbar) rootView.findViewById(ResourceIds.toolbar);
        toolbar.setTitle(R.string.editAccountSecurityPhone);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the toolbar finishes without setting a result here.
                getActivity().finish();
            }
        });
    }

    private void initContactViews() {
        initToolbar();
        regionRow = rootView.findViewById(R.id.region_row);
        regionText = (TextView) rootView.findViewById(R.id.region_text);
        numberInput = (EditText) rootView.findViewById(R.id.number_input);
        Bundle arguments = getArguments();
        // With no arguments all fields start empty and regionCode stays null.
        if(arguments != null){
            String name = arguments.getString("name");
            regionCode = arguments.getString("code");
            String number = arguments.getString("number");
            if(!TextUtils.isEmpty(name)){
                regionText.setText(name);
            }
            if(!TextUtils.isEmpty(number)){
                numberInput.setText(number);
                // Places the cursor after the prefilled number.
                numberInput.setSelection(number.length());
            }
        }
        rootView.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = regionText.getText().toString();
                // The code is checked as well as the text. A name passed in without a code is
                // rejected until a region is picked.
                if(TextUtils.isEmpty(name) || TextUtils.isEmpty(regionCode)){
                    MessageUtil.showToastText(getActivity(), getString(R.string.merchant_contact_region_not_null));
                    return;
                }
                String number = numberInput.getText().toString();
                if(TextUtils.isEmpty(number)){
                    MessageUtil.showToastText(getActivity(), getString(R.string.merchant_contact_number_not_null));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("name", name);
                data.putExtra("code", regionCode);
                data.putExtra("number", number);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        regionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegionPicker();
            }
        });
    }
}
