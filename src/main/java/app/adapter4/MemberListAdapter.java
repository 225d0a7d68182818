/*
 * A ListView adapter over the given member list that reuses row views ListView hands back. Each
 * getView call sets the nickname again and loads a circle-cropped avatar from a URL scaled to 36
 * by 36.
 */
package app.adapter4;

import app.R;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.im.models.Member;

import java.util.List;

/**
 * The members a contact search found, as avatar and nickname rows of a ListView.
 */
public class MemberListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Member> members;

    public MemberListAdapter(Context context, List<Member> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return members.size();
    }

    @Override
    public Member getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when ListView has none to recycle; a recycled one keeps its
        // layout and gets new content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false);
        }
        Member member = members.get(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(member.getNickName());
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, member.getIcon(), 36, 36))
                .asCircle()
                .into((ImageView) convertView.findViewById(R.id.member_avatar));
        return convertView;
    }
}
