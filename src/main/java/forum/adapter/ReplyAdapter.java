/*
 * Binds each MyReply to a row from the ITEM_REPLY layout. The avatar and nickname shown on every
 * row are the current account's, read from AccountManager once in the constructor, while each
 * row's time, post title and board title come from its own MyReply. Each row's inner list of
 * entries is shown in a NoScrollListView through a ReplyInfoAdapter, and tapping any entry starts
 * PostDetailActivity for that row's post id. Row views are cached in a ReplyViewHolder kept as the
 * view tag.
 */
package forum.adapter;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.MyReply;
import com.ixdelin.mobile.module.common.widget.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyAdapter extends BaseAdapter {

    private ArrayList<MyReply> replies;
    private Context context;
    private String nickname;
    private String icon;
    private SimpleDateFormat dateFormat;

    public ReplyAdapter(Context context, ArrayList<MyReply> replies) {
        this.context = context;
        this.replies = replies;

        // Both values come from the account, not from the replies, so every row shows the same
        // avatar and name.
        nickname = AccountManager.getInstance().getNickName(context);
        icon = AccountManager.getInstance().getIcon(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ReplyViewHolder viewHolder;

        // Inflates and caches the child views only when no recycled row is given.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.ITEM_REPLY, parent, false);

            viewHolder = new ReplyViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.REPLY_AVATAR);
            viewHolder.nicknameText = (TextView) convertView.findViewById(IdRes.REPLY_NICKNAME);
            viewHolder.timeText = (TextView) convertView.findViewById(IdRes.REPLY_TIME);
            viewHolder.repliesList = (NoScrollListView) convertView.findViewById(IdRes.REPLY_LIST);
            viewHolder.postTitleText = (TextView) convertView.findViewById(IdRes.REPLY_POST_TITLE);
            viewHolder.boardTitleText = (TextView) convertView.findViewById(IdRes.BOARD_TITLE);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }

        MyReply reply = replies.get(position);

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, icon, 45, 45))
                .sizeAll(DrawableRes.placeholder)
                .loadingResource(DrawableRes.placeholder)
                .asCircle()
                .into(viewHolder.avatar);

        viewHolder.nicknameText.setText(nickname);

        // The row time is the createdAt of the first inner entry; with a null or empty inner list
        // the time is cleared so that a recycled row does not keep the previous time.
        if (reply.getReplys() != null && reply.getReplys().size() > 0)
            viewHolder.timeText.setText(dateFormat.format(new Date(reply.getReplys().get(0).getCreatedAt())));
        else
            viewHolder.timeText.setText("");

        // A new inner adapter is created on each bind when this reply has an inner list, and holds
        // that list as it is. With no inner list the nested list has no adapter.
        ReplyInfoAdapter replyInfoAdapter = reply.getReplys() != null
                ? new ReplyInfoAdapter(context, reply.getReplys()) : null;
        viewHolder.repliesList.setAdapter(replyInfoAdapter);
        // Replaced on each bind so that a recycled row opens the post of its current reply.
        viewHolder.repliesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // Any inner reply opens the post of this row
                Intent intent = new Intent(context, PostDetailActivity.class);
                // The postId comes from the outer reply at the captured position, not from the
                // tapped inner entry at index i.
                intent.putExtra("postId", replies.get(position).getPostId());
                context.startActivity(intent);
            }
        });

        // The post title is filled into the REPLY_POST_TITLE_FORMAT string rather than appended to
        // it.
        viewHolder.postTitleText.setText(String.format(context.getString(StringRes.REPLY_POST_TITLE_FORMAT), reply.getPostTitle()));
        viewHolder.boardTitleText.setText(reply.getBoardTitle());

        return convertView;
    }

    /**
     * Holds the row's views, including the nested list that is given a new adapter on each bind.
     */
    static class ReplyViewHolder {
        ImageView avatar;
        TextView nicknameText;
        TextView timeText;
        NoScrollListView repliesList;
        TextView postTitleText;
        TextView boardTitleText;

    }
}
