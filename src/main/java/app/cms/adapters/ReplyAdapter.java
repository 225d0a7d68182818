/*
 * Binds a list of Reply objects to list rows, each showing an avatar, nickname, content, time, a
 * delete control and a like ("zan") control. getView reuses rows through a ReplyViewHolder kept in
 * the view tag, so child views are looked up only when a row is first inflated. Delete clicks call
 * back into the hosting ReplyActivity by position, while like clicks go to a ZanClickListener
 * whose callbacks update the Reply, set the public changed flag and call notifyDataSetChanged to
 * redraw. userId, replaceable through setUserId, decides which rows offer delete and whether
 * liking first asks for login.
 */
package app.cms.adapters;

import app.ids2.CmsColors;
import app.ids2.CmsDrawables;
import app.ids2.CmsLayouts;
import app.ids2.CmsStrings;
import app.ids2.DrawableRes;
import app.ids2.ViewRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.cms.activities.ReplyActivity;
import com.ixdelin.mobile.module.cms.models.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyAdapter extends BaseAdapter {

    /**
     * Package-visible so ZanClickListener and the callbacks can show toasts and start login with
     * it; delete clicks also cast it to ReplyActivity, so it must be that activity.
     */
    Context context;
    /**
     * Held by reference: getCount and getView read the caller's list directly, so its edits show
     * after notifyDataSetChanged.
     */
    private ArrayList<Reply> replies;
    private SimpleDateFormat dateFormat;
    /**
     * Set to true by ZanCallback and UnzanCallback after a successful like or unlike; nothing in
     * this adapter resets it.
     */
    public boolean changed;
    /**
     * Null means no logged-in user, and ZanClickListener then opens login instead of liking.
     */
    String userId;

    public ReplyAdapter(Context context, ArrayList<Reply> replies, String userId) {
        this.context = context;
        this.replies = replies;
        // Formats createdAt to minute precision in the device's default time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.userId = userId;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when replies are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ReplyViewHolder holder;

        // A null view means no row to recycle: inflate one and cache its children; otherwise reuse
        // the holder from the tag.
        if (view == null) {
            // attachToRoot is false because the list view adds the row itself.
            view = LayoutInflater.from(context).inflate(CmsLayouts.replyListItem, viewGroup, false);
            holder = new ReplyViewHolder();
            holder.avatar = (ImageView) view.findViewById(ViewRes.replyAvatar);
            holder.nickname = (TextView) view.findViewById(ViewRes.replyNickname);
            holder.content = (TextView) view.findViewById(ViewRes.replyContent);
            holder.createdTime = (TextView) view.findViewById(ViewRes.replyTime);
            holder.deleteView = (TextView) view.findViewById(ViewRes.replyDelete);
            holder.zanView = (TextView) view.findViewById(ViewRes.replyZan);
            view.setTag(holder);
        } else {
            holder = (ReplyViewHolder) view.getTag();
        }

        Reply reply = replies.get(position);
        // The avatar is requested scaled to 45x45 and drawn as a circle; the default avatar shows
        // while loading and on error, which also covers the previous reply's image in a reused
        // row.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, reply.getIco(), 45, 45))
                .asCircle()
                .cacheInMemory(true)
                .errorResource(CmsDrawables.defaultAvatar)
                .loadingResource(CmsDrawables.defaultAvatar)
                .into(holder.avatar);

        // A null or empty nickname falls back to the default nickname string.
        if (TextUtils.isEmpty(reply.getNickname()))
            holder.nickname.setText(context.getString(CmsStrings.defaultNickname));
        else
            holder.nickname.setText(reply.getNickname());
        holder.content.setText(reply.getContent());
        // getCreatedAt is treated as epoch milliseconds by Date.
        holder.createdTime.setText(dateFormat.format(new Date(reply.getCreatedAt())));
        // Delete is offered for the current user's own replies and for replies with no user id;
        // both branches set visibility because a recycled row keeps its previous state.
        if (reply.getUserId() == null || reply.getUserId().equals(userId)) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // The listener captures this bind's position, so a recycled row deletes the reply it
            // now shows.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ReplyActivity) context).deleteReply(position);
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // Colour and background are set in both branches so a reused row does not keep another
        // reply's like styling.
        if (reply.isZan()) {
            holder.zanView.setTextColor(context.getResources().getColor(CmsColors.zanSelectedText));
            holder.zanView.setBackgroundResource(DrawableRes.reply_zan_icon_selected);
        } else {
            holder.zanView.setTextColor(context.getResources().getColor(CmsColors.zanNormalText));
            holder.zanView.setBackgroundResource(DrawableRes.reply_zan_icon);
        }
        // The count is prefixed only when positive, e.g. 3 shows "3" followed by the zan text,
        // while 0 shows the text alone.
        if (reply.getZanCount() > 0)
            holder.zanView.setText(reply.getZanCount() + context.getString(CmsStrings.zanText));
        else
            holder.zanView.setText(context.getString(CmsStrings.zanText));
        // A fresh listener per bind ties the click to the reply now shown in this row.
        holder.zanView.setOnClickListener(new ZanClickListener(this, reply));
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    static class ReplyViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView content;
        TextView createdTime;
        TextView deleteView;
        TextView zanView;
    }
}
