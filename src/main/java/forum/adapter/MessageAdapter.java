/*
 * Binds each MyMessage in the given list to a row built from the ITEM_MESSAGE layout, for a list
 * shown by MyMessagesFragment. getView inflates a row only when no recycled one is given, caches
 * its child views in a MessageViewHolder kept as the view's tag, and on every bind rewrites the
 * avatar, nickname, time, content, detail line and board title from the message at that position.
 * Tapping the avatar or nickname opens the sender's profile unless the sender is the current
 * account. The action view hands the row position back to the fragment's showReplyBox. The current
 * account id is read once in the constructor and used by both the profile check and the type 3
 * detail text.
 */
package forum.adapter;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.forum.MemberProfileNavigator;
import app.forum.board.MyMessagesFragment;

import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.MyMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {

    /**
     * Kept as passed in rather than copied, so changes the caller makes to this list appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<MyMessage> messages;
    private Context context;
    private MyMessagesFragment fragment;
    /**
     * Formats epoch milliseconds as year-month-day and 24-hour hour:minute in the device's default
     * time zone.
     */
    private SimpleDateFormat dateFormat;
    private String currentUserId;

    public MessageAdapter(MyMessagesFragment fragment, ArrayList<MyMessage> messages) {
        // The activity is taken from the fragment once, so the fragment needs to be attached when
        // the adapter is built.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.messages = messages;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Read only here, so an account change after construction is not seen by this adapter.
        currentUserId = AccountManager.getInstance().getId(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the row at index 3 has id 3, and ids shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        MessageViewHolder viewHolder;

        // With no recycled row, a new one is inflated and its views are looked up once and stored
        // in the tag; recycled rows reuse that holder.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.ITEM_MESSAGE, parent, false);

            viewHolder = new MessageViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(IdRes.MESSAGE_AVATAR);
            viewHolder.nicknameText = (TextView) convertView.findViewById(IdRes.MESSAGE_NICKNAME);
            viewHolder.timeText = (TextView) convertView.findViewById(IdRes.MESSAGE_TIME);
            viewHolder.contentText = (TextView) convertView.findViewById(IdRes.MESSAGE_CONTENT);
            viewHolder.detailText = (TextView) convertView.findViewById(IdRes.MESSAGE_DETAIL);
            viewHolder.boardTitleText = (TextView) convertView.findViewById(IdRes.MESSAGE_BOARD_TITLE);
            viewHolder.actionButton = (TextView) convertView.findViewById(IdRes.MESSAGE_ACTION);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        final MyMessage message = messages.get(i);

        // Requests a 45 by 45 scaled icon URL and draws it as a circle, showing the placeholder
        // while it loads.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, message.getUser().getIcon(), 45, 45))
                .sizeAll(DrawableRes.placeholder)
                .loadingResource(DrawableRes.placeholder)
                .asCircle()
                .into(viewHolder.avatar);

        viewHolder.nicknameText.setText(message.getUser().getNickname());

        // Built on every bind so it refers to this row's message; a recycled row gets a new
        // listener for its new message.
        View.OnClickListener onUserClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Does nothing when the stored id is null or empty, or equals the sender's id, so
                // the user's own profile is never opened from here.
                if (!TextUtils.isEmpty(currentUserId) && !currentUserId.equals(message.getUser().getId()))
                    MemberProfileNavigator.openUserProfile(context, message.getUser());
            }
        };

        viewHolder.nicknameText.setOnClickListener(onUserClickListener);
        viewHolder.avatar.setOnClickListener(onUserClickListener);

        viewHolder.timeText.setText(dateFormat.format(new Date(message.getTime())));
        viewHolder.contentText.setText(message.getContent());

        // Only types 1 and 3 write the detail line. Any other type clears it.
        if (message.getType() == 1) {
            viewHolder.detailText.setText(context.getString(StringRes.MESSAGE_COMMENTED_POST) + message.getPostTitle());

        } else if (message.getType() == 3) {

            // If the reply user is the current account, the line is the REPLIED_YOU text followed
            // by the reply text; otherwise that user's nickname is filled into the REPLIED_BY
            // format string and the reply text is appended.
            if (currentUserId.equals(message.getReplyUser().getId())) {
                viewHolder.detailText.setText(context.getString(StringRes.MESSAGE_REPLIED_YOU) + message.getReplyText());
            } else {
                viewHolder.detailText.setText(
                        String.format(context.getString(StringRes.MESSAGE_REPLIED_BY_FORMAT), message.getReplyUser().getNickname()) + message.getReplyText()
                );
            }
        } else {
            viewHolder.detailText.setText("");
        }

        viewHolder.boardTitleText.setText(message.getBoardTitle());
        // ZanAdapter hides this same layout view, so it is set visible on every bind here so that
        // the row's state never depends on an earlier bind.
        viewHolder.actionButton.setVisibility(View.VISIBLE);
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time, an index into messages.
                fragment.showReplyBox(i);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class MessageViewHolder {
        ImageView avatar;
        TextView nicknameText;
        TextView timeText;
        TextView contentText;
        TextView detailText;
        TextView boardTitleText;
        TextView actionButton;
    }
}
