/*
 * Feeds a RecyclerView of MessageInfo entries. Each row shows the creation day as a relative
 * label, then the message and the content. Tapping a row of message type 14 opens the balance list
 * and type 13 opens the integral detail; any other type does nothing. All views are built with the
 * Context passed to the constructor.
 */
package app.account.adapters;

import app.util.TimeFormatter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.activities.BalanceInOutListActivity;
import com.ixdelin.mobile.module.account.activities.IntegralDetailActivity;
import com.ixdelin.mobile.module.common.models.MessageInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;
import app.res.LayoutRes;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView messageText;
        private TextView timeText;

        public MessageViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(IdRes.title_tv);
            messageText = itemView.findViewById(IdRes.content_tv);
            timeText = itemView.findViewById(IdRes.time_tv);
        }
    }

    private Context context;

    private List<MessageInfo> messages;
    private ProgressBar progressBar;

    public MessageAdapter(Context context, ArrayList<MessageInfo> messages, ProgressBar progressBar) {
        this.context = context;
        this.messages = messages;
        this.progressBar = progressBar;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        final MessageInfo message = messages.get(position);

        // On ParseException the title view is cleared, so a recycled holder does not show an
        // earlier message's day.
        try {
            // createdAt is parsed with the two given patterns into milliseconds, and
            // formatRelativeDay then turns that into a day label.
            holder.titleText.setText(TimeFormatter.formatRelativeDay(this.context, TimeFormatter.parseToMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss")));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.titleText.setText("");
        }
        holder.messageText.setText(message.getMessage());
        holder.timeText.setText(message.getContent());

        // The listener is replaced on every bind, so a recycled row always acts on the message it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(message.getMessageType() == 14){
                    context.startActivity(new Intent(context, BalanceInOutListActivity.class));
                }else if(message.getMessageType() == 13){
                    context.startActivity(new Intent(context, IntegralDetailActivity.class));
                }
            }
        });
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Inflates with the constructor's Context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
         view = inflater.inflate(LayoutRes.item_message, parent, false);


        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts every message, so there are no header or footer rows.
        return messages.size();
    }


}
