/*
 * Shows CityModel names in an index-style list, with a letter header above the first row of each
 * group. The header letter is the uppercased first character of the name's Pinyin, or "#" for an
 * empty name or a character outside A to Z. A row shows it only at position 0 or when it differs
 * from the previous row's letter, so the list must already be sorted by that letter for each
 * header to appear once. getPositionForSection lets a side index jump to the first row for a
 * letter.
 */
package app.adapter2;

import app.region.CityModel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;

import java.util.List;

public class ContactIndexAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<CityModel> contacts;

    public ContactIndexAdapter(Context context, List<CityModel> contacts) {
        super();
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityModel contact = contacts.get(position);
        if (convertView == null) {
            // Rows are not cached in a holder, so both child views are looked up on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_index, null);
        }

        TextView tLetter = (TextView) convertView.findViewById(R.id.tv_index_letter);
        TextView tName = (TextView) convertView.findViewById(R.id.tv_contact_name);

        String curLetter = "#";
        if (!TextUtils.isEmpty(contact.name)) {
            String py = com.github.promeg.pinyinhelper.Pinyin.toPinyin(contact.name, "");
            curLetter = py.substring(0, 1).toUpperCase();
            char firstChar = curLetter.charAt(0);
            if (firstChar < 'A' || firstChar > 'Z') {
                curLetter = "#";
            }
        }

        // Recomputing the previous row's letter makes the header decision independent of which
        // rows were bound before.
        if (position == 0) {
            tLetter.setVisibility(View.VISIBLE);
            tLetter.setText(curLetter);
        } else {
            CityModel preContact = contacts.get(position - 1);
            String preLetter = "#";
            if (!TextUtils.isEmpty(preContact.name)) {
                String py = com.github.promeg.pinyinhelper.Pinyin.toPinyin(preContact.name, "");
                preLetter = py.substring(0, 1).toUpperCase();
                char preFirstChar = preLetter.charAt(0);
                if (preFirstChar < 'A' || preFirstChar > 'Z') {
                    preLetter = "#";
                }
            }

            if (curLetter.equals(preLetter)) {
                tLetter.setVisibility(View.GONE);
            } else {
                tLetter.setVisibility(View.VISIBLE);
                tLetter.setText(curLetter);
            }
        }

        tName.setText(contact.name);
        return convertView;
    }

    @Override
    public int getSectionForPosition(int group) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.contacts == null || this.contacts.size() == 0;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < contacts.size(); i++) {
            CityModel cityModel = contacts.get(i);
            String curLetter = "#";
            if (!TextUtils.isEmpty(cityModel.name)) {
                String py = com.github.promeg.pinyinhelper.Pinyin.toPinyin(cityModel.name, "");
                curLetter = py.substring(0, 1).toUpperCase();
            }
            if (curLetter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
