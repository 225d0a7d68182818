/*
 * Shows messages in a RecyclerView with a relative date, a title and the content, and opens a
 * detail screen when a message is tapped. The tap handler starts MessageDetailActivity through the
 * hosting activity so the result comes back to it, then marks the message read and rebinds the
 * list.
 */
package app.account.adapters;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util.TimeFormatter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.activities.MessageDetailActivity;
import com.ixdelin.mobile.module.common.models.MessageInfo;

import java.text.ParseException;
import java.util.List;

public class MessageAdapter2 extends RecyclerView.Adapter<MessageAdapter2.MessageViewHolder> {

    /**
     * Kept as an Activity rather than a plain Context because startActivityForResult is needed so
     * the result returns to this screen.
     */
    private Activity activity;
    private List<MessageInfo> messages;

    public MessageAdapter2(Activity activity, List<MessageInfo> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageInfo message = messages.get(position);
        try {
            // On ParseException the date view is cleared so a recycled holder does not show the
            // previous row's date.
            holder.dateView.setText(TimeFormatter.formatRelativeDay(activity, TimeFormatter.parseToMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateView.setText("");
        }
        // Null or empty message text falls back to the default_message_title string.
        if(TextUtils.isEmpty(message.getMessage())) {
            holder.titleView.setText(activity.getString(StringRes.default_message_title));
        } else {
            holder.titleView.setText(message.getMessage());
        }
        holder.contentView.setText(message.getContent());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_message, parent, false));
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private TextView titleView;
        private TextView contentView;

        public MessageViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(IdRes.message_time);
            titleView = (TextView) view.findViewById(IdRes.message_title);
            contentView = (TextView) view.findViewById(IdRes.message_content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list index is read when the tap happens, through getLayoutPosition.
                    // Request code 1 lets the activity recognize this detail result in
                    // onActivityResult.
                    int position = getLayoutPosition();
                    MessageInfo messageInfo = messages.get(position);
                    Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
                    intent.putExtra("msg", messageInfo);
                    activity.startActivityForResult(intent, 1);
                    // The read flag is set after the intent is built, and notifyDataSetChanged
                    // then rebinds every row.
                    messageInfo.setRead(true);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
