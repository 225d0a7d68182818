/*
 * Backs a sectioned list of GeoArea items. getView shows each area's name, and shows a letter
 * heading only on the first row of each run of rows with the same first letter.
 * getPositionForSection maps a section to the first row whose first letter matches it. The list is
 * kept by reference and read on every call, so grouping follows its current order, and headings
 * form clean groups only when the list is sorted by first letter.
 */
package app.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.GeoArea;
import com.ixdelin.mobile.module.common.CommonIds;
import com.ixdelin.mobile.module.common.CommonLayouts;

import java.util.List;

import app.util.ViewUtils;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<GeoArea> areas;

    public CityListAdapter(Context context, List<GeoArea> areas) {
        this.context = context;
        this.areas = areas;

    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < areas.size(); i++) {
            GeoArea area = areas.get(i);
            String item = area.getFirstLetter().toUpperCase();
            if (TextUtils.isEmpty(item)) {
                item = "#";
            }
            if (item.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return areas == null || areas.size() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeoArea area = areas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CommonLayouts.areaListItem, null);
        }
        TextView tvLetter = (TextView) ViewUtils.findView(convertView, CommonIds.areaLetter);
        TextView tvTitle = (TextView) ViewUtils.findView(convertView, CommonIds.areaName);

        // A row with an empty name, or whose upper-cased first letter falls outside A to Z, gets
        // the '#' heading. The row above is normalized the same way below, so the two compare like
        // for like.
        String firstLetter = "#";
        if (!TextUtils.isEmpty(area.getName())) {
            firstLetter = area.getFirstLetter().toUpperCase();
            if (!(firstLetter.charAt(0) >= 'A' && firstLetter.charAt(0) <= 'Z')) {
                firstLetter = "#";
            }
        }
        // The first row always shows its heading, and later rows show it only when their letter
        // differs from the row above. Both branches set visibility because recycled views keep
        // their old state.
        if (position == 0) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(firstLetter);
        } else {
            GeoArea prevArea = areas.get(position - 1);
            String prevLetter = "#";
            if (!TextUtils.isEmpty(prevArea.getName())) {
                prevLetter = prevArea.getFirstLetter().toUpperCase();
                if (!(prevLetter.charAt(0) >= 'A' && prevLetter.charAt(0) <= 'Z')) {
                    prevLetter = "#";
                }
            }
            //当前首字母和上一个item的首字母如果一样，则隐藏当前Text
            if (firstLetter.equals(prevLetter)) {
                tvLetter.setVisibility(View.GONE);
            } else {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(firstLetter);
            }
        }

        tvTitle.setText(area.getName());

        return convertView;
    }
}
