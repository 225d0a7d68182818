/*
 * Binds a list of Address records to item_address rows showing name, phone and detail address. The
 * default address id comes from AccountManager and is re-read in the constructor and on every
 * notifyDataSetChanged. The matching row gets a small rounded tag before its address unless the
 * hide_default_address_tag resource is true. Each row's edit icon opens AddAddressActivity for
 * result, passing that address and the flag last given to setShowSaveAndUse.
 */
package app.adapter2;

import app.util.AccountManager;
import app.util.RoundedBackgroundSpan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.activities.AddAddressActivity;
import com.ixdelin.mobile.module.common.models.Address;

import java.io.Serializable;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<Address> addresses;
    /**
     * Second list that only isEmpty consults; no row is built from it.
     */
    private List<Address> backupAddresses;
    private boolean showSelection;
    private String selectedAddressId;
    private boolean showSaveAndUse;
    /**
     * Cached so getView need not query AccountManager per row; refreshed only by the constructor
     * and notifyDataSetChanged.
     */
    private String defaultAddressId;

    public AddressAdapter(Context context, List<Address> addresses, List<Address> backupAddresses, boolean showSelection, String selectedAddressId) {
        super();
        this.context = context;
        this.addresses = addresses;
        this.backupAddresses = backupAddresses;
        this.defaultAddressId = AccountManager.getInstance().getDefaultAddressId(context);
        this.showSelection = showSelection;
        this.selectedAddressId = selectedAddressId;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AddressHolder holder;

        // Inflate and look up child views only for a new row; recycled rows carry their
        // AddressHolder in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
            holder = new AddressHolder();
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.telView = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_detail_address);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }

        Address address = addresses.get(position);
        holder.nameView.setText(address.getName());
        holder.telView.setText(address.getTel());
        // The address is set plainly first because the tag branch below reads it back from the
        // TextView.
        holder.addressView.setText(address.getDetailAddress());
        // prefix the default address with a styled tag
        if(address.getId().equals(defaultAddressId) && !context.getResources().getBoolean(R.bool.hide_default_address_tag)) {
            String text = " " + context.getString(R.string.default_address_tag) + "   " + holder.addressView.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            // The styled range runs from index 0 through the first space after the tag. With a tag
            // of "Default", the text starts " Default   " and indexOf returns 8, so indices 0 to 8
            // are styled. A tag containing a space would end the range at that space.
            int presentationRoundSpanWidth = text.indexOf(" ", 1) + 1;
            RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(context, R.color.default_tag_background);
            spannableString.setSpan(roundedBackgroundSpan, 0, presentationRoundSpanWidth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.default_tag_text));
            spannableString.setSpan(foregroundColorSpan, 0, presentationRoundSpanWidth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Size 10 in dip units, since the second argument is true.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
            spannableString.setSpan(absoluteSizeSpan, 0, presentationRoundSpanWidth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.addressView.setText(spannableString);
        }

        // A new listener is set on each bind so a recycled row opens the address at its current
        // position.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("intent_address_key", (Serializable) addresses.get(position));
                intent.putExtra("INTENT_KEY_SHOW_SAVE_AND_USE", showSaveAndUse);
                ((Activity) context).startActivityForResult(intent, 11);
            }
        });

        // When showSelection is false the check icon is GONE on every row. When it is true the
        // icon is VISIBLE only on the selected row and INVISIBLE elsewhere, so every row keeps the
        // same layout.
        if (showSelection) {
            if (!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.getId())) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-read first so rows rebuilt by the refresh compare against the current default id.
        this.defaultAddressId = AccountManager.getInstance().getDefaultAddressId(context);
        super.notifyDataSetChanged();
    }

    public void setShowSaveAndUse(boolean showSaveAndUse) {
        this.showSaveAndUse = showSaveAndUse;
    }

    static class AddressHolder {

        ImageView checkIcon;
        TextView nameView;
        TextView telView;
        TextView addressView;
        ImageView editIcon;
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty only when both lists are empty, so a list view's empty view stays hidden
        // while backupAddresses has entries.
        return addresses.isEmpty() && backupAddresses.isEmpty();
    }
}
