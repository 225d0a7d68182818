/*
 * Lists CountryArea entries with country name and dialing code, grouped under letter headers. The
 * letter is the uppercased first character of the country's Pinyin, or "#" when the name is empty
 * or that character falls outside A to Z. A row shows its letter only at position 0 or when it
 * differs from the previous row's letter, so the data must arrive sorted by that letter.
 * getPositionForSection maps a letter's character code to its first row for a side index.
 */
package app.adapter2;

import com.github.promeg.pinyinhelper.Pinyin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.CountryArea;

import java.util.List;

public class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<CountryArea> countries;

    public CountryCodeAdapter(Context context, List<CountryArea> countries) {
        super();
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryArea countryArea = countries.get(position);
        CountryCodeHolder holder;

        // New rows get a CountryCodeHolder in their tag; recycled rows reuse it and skip the view
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_code, null);
            holder = new CountryCodeHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.tv_country_code);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_country_letter);
            convertView.setTag(holder);
        } else {
            holder = (CountryCodeHolder) convertView.getTag();
        }

        String curLetter = "#";
        if (!TextUtils.isEmpty(countryArea.getCountry())) {
            // The header letter is the first character of Pinyin.toPinyin's result,
            // uppercased.
            curLetter = Pinyin.toPinyin(countryArea.getCountry(), "")
                    .substring(0, 1)
                    .toUpperCase();
            char firstChar = curLetter.charAt(0);
            // For example, a name beginning with a digit keeps that digit through Pinyin and is
            // filed under "#".
            if (firstChar < 'A' || firstChar > 'Z') {
                curLetter = "#";
            }
        }

        // Only the first row and rows where the letter changes show the header. Letters A, A, B
        // give a visible header on rows 0 and 2, and GONE on row 1.
        if (position == 0) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(curLetter);
        } else {
            CountryArea preCountryArea = countries.get(position - 1);
            String preLetter = "#";
            if (!TextUtils.isEmpty(preCountryArea.getCountry())) {
                preLetter = Pinyin.toPinyin(preCountryArea.getCountry(), "")
                        .substring(0, 1)
                        .toUpperCase();
                char preChar = preLetter.charAt(0);
                if (preChar < 'A' || preChar > 'Z') {
                    preLetter = "#";
                }
            }

            if (curLetter.equals(preLetter)) {
                holder.letterView.setVisibility(View.GONE);
            } else {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(curLetter);
            }
        }

        holder.nameView.setText(countryArea.getCountry());
        holder.codeView.setText(countryArea.getCode());
        return convertView;
    }

    @Override
    public int getSectionForPosition(int group) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.countries == null || this.countries.size() == 0;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < countries.size(); i++) {
            CountryArea countryArea = countries.get(i);
            String curLetter = "#";
            if (!TextUtils.isEmpty(countryArea.getCountry())) {
                String py = Pinyin.toPinyin(countryArea.getCountry(), "");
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

    static class CountryCodeHolder {

        TextView nameView;
        TextView codeView;
        TextView letterView;
    }
}
