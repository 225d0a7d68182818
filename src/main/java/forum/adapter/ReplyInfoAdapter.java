/*
 * Binds each MyReply.ReplyInfo entry to a row from the ITEM_REPLY_INFO layout that shows its
 * content and creation time; ReplyAdapter creates one of these for each outer row's nested list.
 * Row views are found once per inflated row and cached in a ReplyInfoViewHolder set as the view
 * tag.
 */
package forum.adapter;

import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.MyReply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyInfoAdapter extends BaseAdapter {

    private ArrayList<MyReply.ReplyInfo> replyInfos;
    private Context context;
    private SimpleDateFormat dateFormat;

    public ReplyInfoAdapter(Context context, ArrayList<MyReply.ReplyInfo> replyInfos) {
        this.context = context;
        // Holds the caller's list as it is; getCount reads its size on every call.
        this.replyInfos = replyInfos;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getCount() {
        return replyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return replyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyInfoViewHolder viewHolder;

        // Inflates and caches views only when no recycled row is given.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.ITEM_REPLY_INFO, parent, false);

            viewHolder = new ReplyInfoViewHolder();
            viewHolder.contentText = (TextView) convertView.findViewById(IdRes.REPLY_INFO_CONTENT);
            viewHolder.timeText = (TextView) convertView.findViewById(IdRes.REPLY_INFO_TIME);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ReplyInfoViewHolder) convertView.getTag();
        }

        MyReply.ReplyInfo replyInfo = replyInfos.get(position);
        // The content is filled into the REPLY_INFO_CONTENT_FORMAT string; createdAt is epoch
        // milliseconds, formatted as year-month-day hour:minute.
        viewHolder.contentText.setText(String.format(context.getString(StringRes.REPLY_INFO_CONTENT_FORMAT), replyInfo.getContent()));
        viewHolder.timeText.setText(dateFormat.format(new Date(replyInfo.getCreatedAt())));

        return convertView;
    }

    static class ReplyInfoViewHolder {
        TextView contentText;
        TextView timeText;
    }
}
