/*
 * Binds each MyVote to a row from the ITEM_VOTE layout. Each row shows the voter's round avatar,
 * nickname and time, the vote count, the post title after the VOTED_POST text, and the option
 * count filled into a format string. Row views are found once per inflated row and cached in a
 * VoteViewHolder kept as the view tag. The adapter also stores in lastRefreshTime the moment it
 * was built and the moment notifyDataSetChanged was last called.
 */
package forum.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.MyVote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VoteAdapter extends BaseAdapter {

    private ArrayList<MyVote> votes;
    private Context context;
    /**
     * Milliseconds since the epoch, set in the constructor and again in notifyDataSetChanged.
     */
    private long lastRefreshTime;
    private SimpleDateFormat dateFormat;

    public VoteAdapter(Context context, ArrayList<MyVote> votes) {
        this.context = context;
        this.votes = votes;
        lastRefreshTime = System.currentTimeMillis();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return votes.size();
    }

    @Override
    public Object getItem(int position) {
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        VoteViewHolder viewHolder;

        // Inflates and caches views only when no recycled row is given; recycled rows reuse the
        // tagged holder.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.ITEM_VOTE, parent, false);

            viewHolder = new VoteViewHolder();
            viewHolder.voteCountText = (TextView) convertView.findViewById(IdRes.VOTE_COUNT);
            viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.VOTE_AVATAR);
            viewHolder.nicknameText = (TextView) convertView.findViewById(IdRes.VOTE_NICKNAME);
            viewHolder.timeText = (TextView) convertView.findViewById(IdRes.VOTE_TIME);
            viewHolder.postTitleText = (TextView) convertView.findViewById(IdRes.VOTE_POST_TITLE);
            viewHolder.optionCountText = (TextView) convertView.findViewById(IdRes.VOTE_OPTION_COUNT);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VoteViewHolder) convertView.getTag();
        }

        MyVote vote = votes.get(i);

        // Requests a 45 by 45 scaled icon URL for the voter and draws it as a circle, with the
        // placeholder shown while it loads.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, vote.getUser().getIcon(), 45, 45))
                .sizeAll(DrawableRes.placeholder)
                .loadingResource(DrawableRes.placeholder)
                .asCircle()
                .into(viewHolder.avatar);

        viewHolder.nicknameText.setText(vote.getUser().getNickname());
        viewHolder.timeText.setText(dateFormat.format(new Date(vote.getTime())));

        // Converted to text so that the count is not passed to the setText overload that takes a
        // string resource id.
        viewHolder.voteCountText.setText(String.valueOf(vote.getVoteCount()));
        viewHolder.postTitleText.setText(context.getString(StringRes.VOTED_POST) + vote.getPostTitle());
        // String.format uses the default locale when it fills the option count into
        // VOTE_OPTION_COUNT_FORMAT.
        viewHolder.optionCountText.setText(String.format(context.getString(StringRes.VOTE_OPTION_COUNT_FORMAT), vote.getOptionCount()));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        // The time is stamped before delegating, so it is already updated when the list's
        // observers are told to redraw.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views between binds.
     */
    static class VoteViewHolder {
        TextView voteCountText;
        ImageView avatar;
        TextView nicknameText;
        TextView timeText;
        TextView postTitleText;
        TextView optionCountText;
    }
}
